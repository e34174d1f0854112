/*
 * Shows a paged list of polls fetched from the remote API, with pull-to-refresh and load-more on
 * scroll. onCreateView inflates the layout, then initViews injects dependencies, wires the list
 * and starts the first load, and performAction attaches the back, refresh and scroll listeners.
 * getPollsList sends limit and offset with the stored school, user and student values and appends
 * each successful page to pollsResultListadd. The adapter holds that same list, so
 * notifyDataSetChanged shows appended rows. The loading flag gates scroll-triggered loads between
 * requests.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.PollsAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.PollsResultListResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PollsFragment : Fragment() {

    lateinit var tvNoPolls: TextView
    lateinit var rvPollsViewList: RecyclerView

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    var editor: SharedPreferences.Editor? = null
    var mDialog: ProgressDialog? = null
    /**
     * Page size sent with every request; offset moves forward by this amount for each
     * scroll-triggered page.
     */
    var limit = 5
    /**
     * Starts at 0 and is reset to 0 on refresh; after two scroll loads it is 10.
     */
    var offset = 0
    /**
     * True means another page may be requested. The scroll listener clears it before fetching, and
     * only a successful non-empty result sets it back. Failure, no-result, token-expired and
     * unknown statuses leave it false, which stops further paging.
     */
    private var loading = true
    var pollsResultListResponse: PollsResultListResponse? = null
    /**
     * Holds only the latest page returned by the server; each response overwrites it.
     */
    var pollsResultList: ArrayList<ArrayList<PollsResultListResponse.GetPolls>>? = ArrayList()
    /**
     * Accumulated rows across all pages, passed by reference to the adapter. Each element is
     * itself a list of polls, so one row is one inner list.
     */
    var pollsResultListadd: ArrayList<ArrayList<PollsResultListResponse.GetPolls>>? = ArrayList()
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var pollsAdapter: PollsAdapter
    lateinit var srlSwipe: SwipeRefreshLayout
    /**
     * Limits the automatic first fetch to the first view creation of this instance. If the view is
     * recreated, the new adapter reuses the rows already in pollsResultListadd.
     */
    var check: Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_poll, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    fun initViews(view: View) {
        // Must run before any use of sharedPreferences or edukoolAPI, which are only set by
        // injection. The !! on the next line throws if injection did not set them.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()

        // Re-enables the dashboard tabs and shows the notification icon. Each static view is
        // checked for null because it may not exist yet.
        val ltHome = DashBoardActivity.ltHome
        if (ltHome != null) {
            ltHome.isEnabled = true
        }
        val ltHw = DashBoardActivity.ltHw
        if (ltHw != null) {
            ltHw.isEnabled = true
        }
        val ltChat = DashBoardActivity.ltChat
        if (ltChat != null) {
            ltChat.isEnabled = true
        }
        val ltBook = DashBoardActivity.ltBook
        if (ltBook != null) {
            ltBook.isEnabled = true
        }
        val ltMenu = DashBoardActivity.ltMenu
        if (ltMenu != null) {
            ltMenu.isEnabled = true
        }
        val ivNoti = DashBoardActivity.ivNoti
        if (ivNoti != null) {
            ivNoti.visibility = View.VISIBLE
        }

        rvPollsViewList = view.findViewById(R.id.rv_polls_list)
        tvNoPolls = view.findViewById(R.id.tv_no_polls)
        srlSwipe = view.findViewById(R.id.srl_swipe)
        mDialog = ProgressDialog(context)
        // A transparent window background lets only the custom progress layout, set in
        // showProgressDialog, be visible.
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        mDialog!!.isIndeterminate = true
        mDialog!!.setCancelable(false)
        rvPollsViewList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvPollsViewList.layoutManager = linearLayoutManager
        // The fetch is started before pollsAdapter is assigned. This works because the response
        // arrives through an asynchronous callback after initViews has returned.
        if (check) {
            getPollsList()
            check = false
        }

        pollsAdapter = PollsAdapter(pollsResultListadd!!, context)
        rvPollsViewList.adapter = pollsAdapter

    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }

        // The refresh restarts paging from offset 0. It clears the rows and notifies the adapter
        // so old items disappear before page 0 arrives.
        srlSwipe.setOnRefreshListener {
            srlSwipe.isRefreshing = true
            // A zero delay defers the work to a later turn of the main thread's message queue
            // rather than running it inside the listener call.
            Handler().postDelayed(Runnable {
                offset = 0
                pollsResultListadd?.clear()
                pollsAdapter.notifyDataSetChanged()
                getPollsList()
                // Stops the swipe spinner as soon as the request is queued; the progress dialog
                // covers the wait instead.
                srlSwipe.isRefreshing = false
            }, 0)
        }

        rvPollsViewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolling can trigger a load.
                if (dy > 0) {

                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

                    if (loading) {
                        // This is true when the last item is visible. For example, 5 visible
                        // children plus first visible position 3 is at least 8 total items, so a
                        // page is requested.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared first so further scroll events cannot queue duplicate
                            // requests before this one answers.
                            loading = false
                            println(" Last Item Wow !")
                            //Do pagination.. i.e. fetch new data

                            offset += limit
                            getPollsList()

                        }
                    }
                }
            }
        })
    }

    fun showProgressDialog() {
        mDialog?.show()
        // Replaces the dialog's default content with the custom progress layout; this call comes
        // after show().
        mDialog?.setContentView(R.layout.custom_progress_view)
    }


    internal fun getPollsList() {
        if (Util.isNetworkAvailable) {
            showProgressDialog()
            val parms = InputParms()
            // If sharedPreferences were null, these safe calls would send the text "null". The
            // student ID below uses !! and would throw instead.
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            edukoolAPI?.getPollsList(parms)?.enqueue(object : Callback<PollsResultListResponse?> {
                override fun onFailure(call: Call<PollsResultListResponse?>, t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    // Returns if the fragment is detached, since getString needs an attached
                    // context and would throw otherwise.
                    if (!isAdded) return
                    Toast.makeText(context,
                            getString(R.string.SomethingError),
                            Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<PollsResultListResponse?>, response: Response<PollsResultListResponse?>) {
                    mDialog?.dismiss()

                    // When the body is null, only the dialog is dismissed; loading and the list
                    // are left as they were.
                    if (response.body() != null) {
                        pollsResultListResponse = response.body()
                        // A token-expired status only stops further paging and shows no message.
                        if (pollsResultListResponse != null && pollsResultListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            loading = false
                        } else {
                            if (pollsResultListResponse != null && pollsResultListResponse?.status == Util.NORESULT) {
                                loading = false
                                Toast.makeText(context, pollsResultListResponse?.message, Toast.LENGTH_SHORT).show()
                                // The empty state appears only if nothing has been loaded yet.
                                // When a later page reports no result, the existing rows stay
                                // visible.
                                if (pollsResultListadd != null && pollsResultListadd!!.size == 0) {
                                    rvPollsViewList.visibility = View.GONE
                                    tvNoPolls.visibility = View.VISIBLE
                                }
                            } else if (pollsResultListResponse != null && pollsResultListResponse?.status == Util.STATUS_SUCCESS) {
                                pollsResultList = response.body()!!.getPolls
                                for (i in 0 until pollsResultList!!.size) {
                                    if (pollsResultListadd != null) {
                                        pollsResultListadd!!.add(pollsResultList!![i])
                                    }
                                }

                                // A success with zero rows in total still switches to the empty
                                // state and stops paging.
                                if (pollsResultListadd!!.size > 0) {
                                    loading = true
                                    rvPollsViewList.visibility = View.VISIBLE
                                    tvNoPolls.visibility = View.GONE
                                    pollsAdapter.notifyDataSetChanged()
                                } else {
                                    loading = false
                                    rvPollsViewList.visibility = View.GONE
                                    tvNoPolls.visibility = View.VISIBLE
                                }
                            } else {
                                loading = false
                                Toast.makeText(context, pollsResultListResponse?.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            })
        } else {
            // With no network the request is skipped and paging is stopped. The offset is not
            // rolled back, so a retry by scroll stays blocked until refresh.
            mDialog?.dismiss()
            loading = false
            Toast.makeText(context,
                    getString(R.string.PleaseheckyourNetwork),
                    Toast.LENGTH_SHORT).show()
        }
    }

}
