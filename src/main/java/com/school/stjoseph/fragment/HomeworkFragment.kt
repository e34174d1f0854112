/*
 * Shows a paged list of homework in a RecyclerView, loaded from a Retrofit API either for today's
 * date or for a text typed into the dashboard's shared search box. onCreateView calls initViews
 * first, which injects dependencies, resets the paging state, attaches the adapter and sets the
 * dashboard toolbar. It then loads the first date page and wires the refresh, scroll and search
 * listeners. Both fetch methods append each page to homeworkArrayListadd, the list given to the
 * adapter, and set the loading flag that lets the scroll listener ask for the next page. offset
 * grows by limit on each scroll fetch and goes back to 0 on refresh or a new search.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.HomeworkAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.HomeworkListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_homework.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeworkFragment : Fragment() {

    var editor: SharedPreferences.Editor? = null

    /**
     * Set by the application component's inject(this) in initViews; both fetch methods call it
     * with ?. to build their requests.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Source of the school, user, user type and student IDs sent with every request; read with !!
     * in places, so initViews must run before any fetch.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    lateinit var homeworkAdapter: HomeworkAdapter
    internal var homeworkListResponse: HomeworkListResponse? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    var mDialog: ProgressDialog? = null
    /**
     * Count of rows already requested. Each scroll-triggered fetch adds limit, so pages go out
     * with offsets 0, 5, 10 and so on.
     */
    var offset = 0
    var limit = 5
    /**
     * True means another page may be requested. The scroll listener clears it before fetching, and
     * only a successful response with a non-empty accumulated list sets it back to true. Error,
     * NORESULT, failure and offline paths leave it false, which stops paging.
     */
    private var loading: Boolean = false
    /**
     * Holds only the rows of the latest response page; each element is itself a list of
     * HomeworksListItem.
     */
    var homeworkArrayList: ArrayList<ArrayList<HomeworkListResponse.HomeworksListItem>>? = ArrayList()
    /**
     * Accumulates every page in request order and is the list handed to the adapter; it is cleared
     * and appended in place, with notifyDataSetChanged after changes.
     */
    var homeworkArrayListadd: ArrayList<ArrayList<HomeworkListResponse.HomeworksListItem>>? = ArrayList()
    /**
     * Today's date as yyyy-MM-dd, set once in initViews and sent as searchDate by getHomeworkList.
     */
    var currentDate: String = ""
    /**
     * Non-null only while the last fetch was a search. getHomeworkList clears it and
     * getSearchHomeworkList sets it, so scroll paging repeats the same kind of request.
     */
    private var searchQuery: String? = null

    init {
        this.loading = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_homework, container, false)
        // Order matters: initViews injects sharedPreferences and edukoolAPI and creates the
        // adapter and dialog that getHomeworkList uses.
        initViews(view)
        getHomeworkList(view)
        performAction(view!!)
        return view
    }

    private fun initViews(view: View) {
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()

        // Only the homework tab is disabled here. The search icon is shown while the search box is
        // hidden, disabled and emptied, so each new view starts without a search.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = false
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.VISIBLE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.isEnabled = false
        DashBoardActivity.etSearch?.setText("")
        view.rv_hw_list.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.rv_hw_list.layoutManager = linearLayoutManager

        // The dialog has a transparent window and cannot be cancelled by the user;
        // showProgressDialog gives it its custom layout.
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        // Resets paging so a recreated view starts again at offset 0 with an empty list and paging
        // allowed.
        homeworkArrayListadd?.clear()
        offset = 0
        loading = true
        homeworkAdapter = HomeworkAdapter(homeworkArrayListadd!!, context)
        view.rv_hw_list.adapter = homeworkAdapter
        // SimpleDateFormat here uses the device's default locale and time zone.
        currentDate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)


    }

    private fun performAction(view: View) {
        // On pull-to-refresh the offset and list are reset and the date list is fetched again,
        // which also clears searchQuery. The search icon and box are restored to their idle state.
        // postDelayed with 0 runs the block on a later turn of the main loop. The spinner stops as
        // soon as the request is queued, and the progress dialog covers the wait.
        view.srl_swipe.setOnRefreshListener {
            view.srl_swipe.isRefreshing = true
            val handler = Handler()
            handler.postDelayed({
                offset = 0
                homeworkArrayListadd?.clear()
                homeworkAdapter.notifyDataSetChanged()
                getHomeworkList(view)
                view.srl_swipe.isRefreshing = false
                DashBoardActivity.ivSearch?.setImageDrawable(context!!.resources.getDrawable(R.drawable.i_search))
                DashBoardActivity.ivSearch?.visibility = View.VISIBLE
                DashBoardActivity.etSearch?.visibility = View.GONE
                DashBoardActivity.etSearch?.setText("")

            }, 0)
        }


        // After a search, scrolling fetches the next page of the same search; otherwise the next
        // page of the date-filtered list.
        view.rv_hw_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only downward scrolls are checked. Example: 5 rows loaded, first visible index 1 and
            // 4 child views on screen gives 4 + 1 >= 5, so the next page is requested.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) //check for scroll down
                {
                    val visibleItemCount: Int = linearLayoutManager.childCount
                    val totalItemCount: Int = linearLayoutManager.itemCount
                    val pastVisiblesItems: Int = linearLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Clearing loading before the request stops further onScrolled calls
                            // from sending more requests for the same offset while this one is
                            // pending.
                            loading = false
                            System.out.println(" Last Item Wow !")
                            //Do pagination.. i.e. fetch new data
                            offset += limit
                            val query = searchQuery
                            if (query != null) getSearchHomeworkList(view, query) else getHomeworkList(view)
                        }
                    }
                }
            }


        })

        // If the box already holds text, a click hides the keyboard, clears the list, resets
        // offset and searches. Otherwise it reveals the box and opens the keyboard. The check
        // trims the text, but the query sent is the untrimmed lowercased text.
        DashBoardActivity.ivSearch?.setOnClickListener {
            DashBoardActivity.etSearch?.isEnabled = true
            DashBoardActivity.etSearch?.requestFocus()
            val imm: InputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(DashBoardActivity.etSearch, 0)

            if (DashBoardActivity.etSearch?.text.toString().trim().length > 0) {
                val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                homeworkArrayListadd?.clear()
                homeworkAdapter.notifyDataSetChanged()
                offset = 0
                getSearchHomeworkList(view, DashBoardActivity.etSearch?.text.toString().lowercase())
            } else {
                DashBoardActivity.etSearch?.visibility = View.VISIBLE
                val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(DashBoardActivity.etSearch, 0)
            }

        }

        // Only IME_ACTION_SEARCH is handled. It returns true even when the box is empty, so the
        // action is consumed without a request. Any other action shows a toast and returns false.
        DashBoardActivity.etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var str = DashBoardActivity.etSearch?.text.toString().lowercase()
                    if (str.length > 0) {
                        val imm: InputMethodManager =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                        homeworkArrayListadd?.clear()
                        homeworkAdapter.notifyDataSetChanged()
                        offset = 0
                        getSearchHomeworkList(view, DashBoardActivity.etSearch?.text.toString().lowercase())
                    }
                    true
                } else {
                    Toast.makeText(context, getString(R.string.str_something), Toast.LENGTH_SHORT).show()
                    false
                }
            }
        })
    }

    /**
     * setContentView runs after show(), swapping the dialog's content for custom_progress_view.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Requests one page of today's homework at the current offset and limit; isDateSearch is sent
     * as the fixed string "2". The response path depends on its status: token expiry stops paging
     * silently. NORESULT shows the server message and the empty view when nothing is loaded, or a
     * no-more toast otherwise. Any other non-success status shows its message, and success appends
     * the page.
     */
    fun getHomeworkList(view: View) {
        searchQuery = null
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val inputParms = InputParms()
            // Missing keys fall back to 0 or an empty string; the integer IDs are sent as strings,
            // while studID stays an integer.
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.limit = limit
            inputParms.offset = offset
            inputParms.searchDate = currentDate
            inputParms.isDateSearch = "2"
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            val auth = edukoolAPI?.getHomeworkList(inputParms)
            auth?.enqueue(object : Callback<HomeworkListResponse> {
                override fun onResponse(
                    call: Call<HomeworkListResponse>,
                    response: Response<HomeworkListResponse>
                ) {
                    mDialog?.dismiss()
                    // A null body, which Retrofit returns for non-2xx responses, only dismisses
                    // the dialog: no toast, and loading keeps its earlier value.
                    if (response.body() != null) {
                        homeworkListResponse = response.body()

                        if (homeworkListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            loading = false
                        } else if (homeworkListResponse?.status == Util.NORESULT) {
                            loading = false
                            if (homeworkArrayListadd?.size == 0) {
                                Toast.makeText(
                                    context, homeworkListResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                view.rv_hw_list.visibility = View.GONE
                                view.tv_no_msg.visibility = View.VISIBLE
                            } else {
                                context?.let { Toast.makeText(it, it.getString(R.string.no_more), Toast.LENGTH_SHORT)
                                    .show() }
                            }
                        } else if (homeworkListResponse?.status != Util.STATUS_SUCCESS) {
                            loading = false
                            Toast.makeText(context, homeworkListResponse?.message, Toast.LENGTH_SHORT).show()
                        } else {
                            homeworkArrayList = response.body()!!.homeworksList
                            for (i in 0 until homeworkArrayList!!.size) {
                                homeworkArrayListadd?.add(homeworkArrayList!![i])
                            }

                            // The check is on the accumulated list, not the page. A successful
                            // empty page after earlier pages keeps the list visible and leaves
                            // loading true.
                            if (homeworkArrayListadd!!.size > 0) {
                                loading = true
                                view.rv_hw_list.visibility = View.VISIBLE
                                view.tv_no_msg.visibility = View.GONE
                                homeworkAdapter.notifyDataSetChanged()
                            } else {
                                loading = false
                                view.rv_hw_list.visibility = View.GONE
                                view.tv_no_msg.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // Network or parsing failure stops paging; context?.let skips the toast once the
                // fragment is detached.
                override fun onFailure(call: Call<HomeworkListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> " + t.message)
                    context?.let { Toast.makeText(it, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show() }
                }
            })
        } else {
            // Offline, no dialog is shown and paging stops until a refresh or new search resets
            // it.
            loading = false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the same request as getHomeworkList but without the date fields and with
     * searchString, then calls searchHomework. Unlike the date list, NORESULT always shows the
     * server message. The empty view appears only when nothing has been loaded, and there is no
     * separate no-more toast.
     */
    fun getSearchHomeworkList(view: View, search: String) {
        searchQuery = search
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val inputParms = InputParms()
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.limit = limit
            inputParms.offset = offset
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            inputParms.searchString = search
            val auth = edukoolAPI?.searchHomework(inputParms)
            auth?.enqueue(object : Callback<HomeworkListResponse> {
                override fun onResponse(
                    call: Call<HomeworkListResponse>,
                    response: Response<HomeworkListResponse>
                ) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        homeworkListResponse = response.body()

                        if (homeworkListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            loading = false
                        } else if (homeworkListResponse?.status == Util.NORESULT) {
                            loading = false
                            context?.let { Toast.makeText(it, homeworkListResponse?.message, Toast.LENGTH_SHORT).show() }
                            // On a later page with no results, the rows already shown stay visible
                            // and only the message toast appears.
                            if (homeworkArrayListadd?.size == 0) {
                                view.rv_hw_list.visibility = View.GONE
                                view.tv_no_msg.visibility = View.VISIBLE
                            }
                        } else if (homeworkListResponse?.status != Util.STATUS_SUCCESS) {
                            loading = false
                            Toast.makeText(context, homeworkListResponse?.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // Search pages are appended to the same accumulated list, which the
                            // search triggers clear first, so results from the date list don't mix
                            // with them.
                            homeworkArrayList = response.body()!!.homeworksList
                            for (i in 0 until homeworkArrayList!!.size) {
                                homeworkArrayListadd?.add(homeworkArrayList!![i])
                            }

                            if (homeworkArrayListadd!!.size > 0) {
                                loading = true
                                view.rv_hw_list.visibility = View.VISIBLE
                                view.tv_no_msg.visibility = View.GONE
                                homeworkAdapter.notifyDataSetChanged()
                            } else {
                                loading = false
                                view.rv_hw_list.visibility = View.GONE
                                view.tv_no_msg.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // Failure handling matches getHomeworkList: the dialog is dismissed, paging stops
                // and a generic error toast appears if still attached.
                override fun onFailure(call: Call<HomeworkListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> " + t.message)
                    context?.let { Toast.makeText(it, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show() }
                }
            })
        } else {
            loading = false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
