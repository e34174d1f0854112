/*
 * Shows a pull-to-refresh list of upcoming meetings fetched from the school API. onCreateView sets
 * up views and injected dependencies in initViews, attaches listeners in performAction, then calls
 * getUpcomingMeeting. That method builds request parameters from stored preferences and appends
 * the returned meetings to cmpList, the list the adapter is bound to. A swipe refresh clears that
 * list before requesting again. The service flag is false while a request is outstanding, and
 * loading is switched by the callbacks and by the scroll listener.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.MeetingUpcomingAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.MeetingCompletedListResponse
import com.school.stjoseph.models.MeetingListParams
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeetingUpcomingFragment : Fragment() {

    /**
     * The adapter holds this list, so results are appended in place and then signalled with
     * notifyDataSetChanged; replacing the list object after the adapter is built would leave the
     * adapter showing the old one.
     */
    var cmpList = ArrayList<MeetingCompletedListResponse.GetMeetingList>()
    lateinit var recycle_upcomingfragment: RecyclerView
    lateinit var upcomingswipelayout: SwipeRefreshLayout
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var addMeeting: FloatingActionButton
    private var upcomingmeetingAdapter: MeetingUpcomingAdapter? = null
    /**
     * Set true after a successful load and false on failure or when scrolling reaches the end; the
     * scroll listener acts only while it is true.
     */
    private var loading = true
    private var isStarted: Boolean? = false
    private var isVisible: Boolean? = false
    var mDialog: ProgressDialog? = null


    @set:Inject
    var edukoolAPI: EdukoolAPI? = null


    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null


    lateinit var noupcomingmeetingListTextview: TextView
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    var lastEnd: Boolean = false
    var currentPage: Int = 0

    /**
     * False from the moment a request is sent until its response or failure callback runs.
     */
    internal var service = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_meeting_upcoming, container, false)

        // initViews must run first, because performAction and getUpcomingMeeting use the lateinit
        // views, the injected preferences, the dialog and the adapter it creates.
        initViews(view)

        performAction(view)

        getUpcomingMeeting()

        return view
    }

    /**
     * When offline, this only shows a toast and sends nothing. Otherwise it reads the school,
     * user, user type and student ids from preferences, which fall back to 0 or an empty string
     * when absent, and sends them asynchronously.
     */
    fun getUpcomingMeeting() {
        if (Util.isNetworkAvailable()) {
            service = false
            showProgressDialog()
            val params =
                MeetingListParams()
            params.setSchoolID(sharedPreferences!!.getInt(Constants.SCHOOLID, 0).toString())
            params.setUserID(sharedPreferences!!.getString(Constants.USERID, ""))
            params.setUserType(sharedPreferences!!.getInt(Constants.USERTYPE, 0).toString())
            // The category value selects upcoming rather than completed meetings from the shared
            // list endpoint.
            params.setMeetingCategory("upcoming")

            params.setStudID(sharedPreferences!!.getInt(Constants.STUDENT_ID, 0).toString())


            edukoolAPI!!.getMeetingsList(params).enqueue(object :
                Callback<MeetingCompletedListResponse> {
                override fun onResponse(
                    call: Call<MeetingCompletedListResponse>,
                    response: Response<MeetingCompletedListResponse>
                ) {
                    // The callback can arrive after the fragment is detached; returning early
                    // avoids touching views or calling getString, which throws once the fragment
                    // has no context.
                    if (!isAdded) return
                    mDialog!!.dismiss()
                    service = true
                    if (response.body() != null) {
                        val res = response.body()
                        Log.d("resdata", "onResponse: " + Gson().toJson(response.body()))
                        /* Check if response was successful */
                        if (res!!.status != Util.STATUS_SUCCESS) {
                            // A non-success status shows the empty-state text, hides the list and
                            // shows the server's message.
                            noupcomingmeetingListTextview.visibility = View.VISIBLE
                            recycle_upcomingfragment.visibility = View.GONE
                            Toast.makeText(context, res.message.toString(), Toast.LENGTH_SHORT).show()
                        } else {
                            noupcomingmeetingListTextview.visibility = View.GONE
                            recycle_upcomingfragment.visibility = View.VISIBLE
                            // Items are appended rather than replacing the list, so a reload that
                            // should not repeat entries has to clear cmpList first, as the refresh
                            // listener does.
                            for (i in 0 until res.getMeetingList!!.size) {
                                cmpList.add(res.getMeetingList!![i])
                            }
                            upcomingmeetingAdapter!!.notifyDataSetChanged()
                            loading = true
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<MeetingCompletedListResponse>, t: Throwable) {
                    // The flag is reset before the isAdded check, so it recovers even when the
                    // fragment is detached.
                    service = true
                    if (!isAdded) return
                    mDialog!!.dismiss()
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    loading = false
                }
            })
        } else {
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }


    }

    private fun performAction(view: View) {

        // A refresh empties the list, updates the adapter and then requests again. Because the
        // request is asynchronous, the spinner is hidden right away and the progress dialog covers
        // the wait.
        upcomingswipelayout.setOnRefreshListener {
            upcomingswipelayout.isRefreshing = true
            android.os.Handler().postDelayed(Runnable {
                cmpList.clear()
                upcomingmeetingAdapter!!.notifyDataSetChanged()

                getUpcomingMeeting()
                upcomingswipelayout.isRefreshing = false
            }, 0)
        }



        recycle_upcomingfragment.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(meetingCompletedrecyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager!!.childCount
                    val totalItemCount = linearLayoutManager!!.itemCount
                    val pastVisibleItems = linearLayoutManager!!.findFirstVisibleItemPosition()

                    if (loading) {

                        // The end counts as reached once the visible count plus the first visible
                        // position covers the total. For example, 5 visible children, first
                        // visible 15 and 20 items gives 20 >= 20. Clearing loading makes this fire
                        // once until the next successful load sets it again.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            loading = false

                            Log.d("...", "Last Item Wow !")

                            upcomingmeetingAdapter!!.notifyDataSetChanged()

                            upcomingmeetingAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    /**
     * The custom layout is applied after show(), replacing the dialog's default content.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }


    private fun initViews(view: View) {

        // Injection fills edukoolAPI and sharedPreferences, and it must happen before the edit()
        // call and every later non-null assertion on them.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()

        // Re-enables DashBoardActivity's navigation items while this screen is shown.
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)



        recycle_upcomingfragment = view.findViewById(R.id.recycle_upcomingfragment)
        noupcomingmeetingListTextview = view.findViewById(R.id.noupcomingmeetingListTextview)

        upcomingswipelayout = view.findViewById(R.id.swipe_upcomingmeeting)


        mDialog = ProgressDialog(context)
        val window = mDialog?.window
        // A transparent window background means only the custom progress layout is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        // The user cannot cancel the dialog; only the request callbacks dismiss it.
        mDialog?.setCancelable(false)

        // A fresh list is created before the adapter, so the adapter built below receives this
        // instance.
        cmpList = ArrayList<MeetingCompletedListResponse.GetMeetingList>()

        noupcomingmeetingListTextview =
            view?.findViewById<View?>(R.id.noupcomingmeetingListTextview) as TextView

        val userType = sharedPreferences!!.getInt(Constants.USERTYPE, 0)
        upcomingmeetingAdapter =
            MeetingUpcomingAdapter(cmpList, activity!!, this, userType)
        val mLayoutManager = LinearLayoutManager(activity)
        // Kept in a field because the scroll listener reads its child count, item count and first
        // visible position.
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager!!.isAutoMeasureEnabled = true

        linearLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recycle_upcomingfragment.layoutManager = linearLayoutManager
        recycle_upcomingfragment.itemAnimator = DefaultItemAnimator()
        recycle_upcomingfragment.adapter = upcomingmeetingAdapter
        noupcomingmeetingListTextview.visibility = View.GONE

    }
}
