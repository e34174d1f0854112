/*
 * Shows the completed meetings for the stored user in a scrolling list that the user can refresh
 * by swiping. onCreateView runs initViews, then performAction, then getMeetingCompleted, in that
 * order, because the later steps use the injected preferences and the views that initViews sets
 * up. getMeetingCompleted posts the user's stored ids to the server and appends the returned
 * meetings to cmpList, which the adapter reads directly. The loading flag is shared between the
 * scroll listener and the response callbacks, so an end-of-list check only fires once per
 * successful fetch.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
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

import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.MeetingCompletedAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.MeetingCompletedListResponse
import com.school.stjoseph.models.MeetingCompletedListResponse.GetMeetingList
import com.school.stjoseph.models.MeetingListParams
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeetingCompletedFragment : Fragment() {
    var currentPage = 0
    var editor: SharedPreferences.Editor? = null
    lateinit var linearLayoutManager: LinearLayoutManager

    var meetingCompletedListResponsearray: ArrayList<GetMeetingList>? = null
    var mDialog: ProgressDialog? = null
    lateinit var meetinghistroyswipelayout: SwipeRefreshLayout

    /**
     * Filled by the component's inject call in initViews through this setter, and null before
     * that, so any use before initViews would throw on the !!.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * The adapter keeps this same list object, so the code only clears it and adds to it and never
     * assigns a new list; changes show once the adapter is notified.
     */
    var cmpList: ArrayList<GetMeetingList> = ArrayList()
    lateinit var recycleCompleted: RecyclerView
    lateinit var nomeetingcompletedListTextview: TextView
    internal var meetingCompletedListArrayList: ArrayList<MeetingCompletedListResponse> = ArrayList()
    private var meetingCompletedAdapter: MeetingCompletedAdapter? = null

    var isLastPage = false
    private var isStarted: Boolean? = false
    private var isVisible: Boolean? = false
    var isLoading = false
    /**
     * True lets the scroll listener react once at the end of the list; the listener sets it false,
     * a successful response sets it true again and a failed one leaves it false.
     */
    private var loading = true
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    var lastEnd = false
    /**
     * Moves forward by limit each time the end of the list is reached while loading is true, for
     * example 0, then 5, then 10.
     */
    internal var offset = 0
    internal var limit = 5
    /**
     * False while a request is in flight and true again as soon as either callback runs.
     */
    internal var service = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews has to come first, because performAction touches lateinit views that only
        // initViews assigns.
        val view = inflater.inflate(R.layout.fragment_meeting_completed, container, false)
        initViews(view)
        performAction(view)
        getMeetingCompleted()
        return view
    }


    private fun performAction(view: View) {
        meetinghistroyswipelayout.setOnRefreshListener {
            meetinghistroyswipelayout.isRefreshing = true
            // A zero delay still runs the block on a later pass of the thread's message loop,
            // after the refresh listener has returned, not inside it.
            Handler().postDelayed(
                {
                    meetingCompletedListArrayList.clear()
                    // The list is fetched again in full, so drop the shown items first
                    cmpList.clear()
                    meetingCompletedAdapter?.notifyDataSetChanged()
                    getMeetingCompleted()
                    // The spinner stops as soon as the request is queued, not when it returns; the
                    // progress dialog covers the wait instead.
                    meetinghistroyswipelayout.isRefreshing = false
                },
                0
            )
        }
        recycleCompleted.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(meetingCompletedrecyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is positive only when the user scrolls downward, so scrolling back up never
                // triggers the end-of-list check.
                if (dy > 0) { //check for scroll down
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    println("visibleItemCount ==> $visibleItemCount totalItemCount ==> $totalItemCount pastVisiblesItems ==> $pastVisiblesItems")
                    if (loading) {
                        // Example: 3 rows visible, the first at position 2, and 5 items in all
                        // gives 3 + 2 >= 5, so the last row is on screen.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false
                            Log.d("...", "Last Item Wow !")
                            offset += limit.toInt()
                            meetingCompletedAdapter!!.notifyDataSetChanged()
                            meetingCompletedAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }


    private fun initViews(view: View) {
        // Sets sharedPreferences and edukoolAPI; it must run before the editor is created on the
        // next line.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()

        // Each dashboard view is re-enabled only if it exists, because the static fields may be
        // null.
        if (DashBoardActivity.ltHome != null)
            DashBoardActivity.ltHome!!.isEnabled = true
        if (DashBoardActivity.ltHw != null)
            DashBoardActivity.ltHw!!.isEnabled = true
        if (DashBoardActivity.ltChat != null)
            DashBoardActivity.ltChat!!.isEnabled = true
        if (DashBoardActivity.ltBook != null)
            DashBoardActivity.ltBook!!.isEnabled = true
        if (DashBoardActivity.ltMenu != null)
            DashBoardActivity.ltMenu!!.isEnabled = true
        recycleCompleted = view.findViewById<View>(R.id.completed_recycle) as RecyclerView
        nomeetingcompletedListTextview =
            view.findViewById<View>(R.id.nomeetingcompletedListTextview) as TextView
        meetingCompletedListResponsearray = ArrayList()


        val userType = sharedPreferences!!.getInt(Constants.USERTYPE, 0)
        cmpList.clear()
        // userType falls back to 0 when none is stored, and the adapter also gets this fragment.
        meetingCompletedAdapter =
            MeetingCompletedAdapter(context, cmpList, this@MeetingCompletedFragment, userType)
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setAutoMeasureEnabled(true)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleCompleted.layoutManager = linearLayoutManager

        recycleCompleted.itemAnimator = DefaultItemAnimator()
        recycleCompleted.adapter = meetingCompletedAdapter

        meetinghistroyswipelayout =
            view.findViewById<View>(R.id.swipe_completedmeeting) as SwipeRefreshLayout
// Progress Dialog
        mDialog = ProgressDialog(context)
        // A transparent background leaves only the custom progress layout visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
    }

    fun showProgressDialog() {
        mDialog?.show()
        // Called after show so that the custom layout replaces the content the dialog sets up when
        // it is first shown.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }



    fun getMeetingCompleted() {
        // When offline, only a toast is shown; no request is made and the flags stay as they are.
        if (Util.isNetworkAvailable()) {
            service = false
            showProgressDialog()
            val meetingListParams = MeetingListParams()

            // Missing preference values fall back to 0 or an empty string, and the numbers are
            // sent as strings.
            meetingListParams
                .setSchoolID(sharedPreferences!!.getInt(Constants.SCHOOLID, 0).toString())
            meetingListParams.setUserID(sharedPreferences!!.getString(Constants.USERID, ""))

            meetingListParams
                .setUserType(sharedPreferences!!.getInt(Constants.USERTYPE, 0).toString())
            // Asks the server only for meetings in the completed category.
            meetingListParams.setMeetingCategory("completed")
            meetingListParams.setStudID(sharedPreferences!!.getInt(Constants.STUDENT_ID, 0).toString())
            edukoolAPI!!.getMeetingsList(meetingListParams).enqueue(
                object :
                    Callback<MeetingCompletedListResponse> {
                    override fun onResponse(
                        call: Call<MeetingCompletedListResponse>,
                        response: Response<MeetingCompletedListResponse>
                    ) {
                        // The dialog is closed first, whatever the response turns out to be.
                        mDialog!!.dismiss()
                        service = true
                        if (response.body() != null) {
                            val meetingCompletedListResponse = response.body()!!
                            Log.d("resdata", "onResponse: ${Gson().toJson(response.body())}")

                            // A null status, or any status other than Util.STATUS_SUCCESS, takes
                            // the else branch.
                            if (meetingCompletedListResponse.status != null && meetingCompletedListResponse.status.equals(
                                    Util.STATUS_SUCCESS
                                )
                            ) {
                                nomeetingcompletedListTextview.visibility = View.GONE
                                recycleCompleted.visibility = View.VISIBLE
                                // New meetings are appended and never replace what is there; a
                                // swipe refresh clears cmpList first, so that response rebuilds
                                // the list from empty.
                                for (i in 0 until meetingCompletedListResponse.getMeetingList!!.size) {
                                    cmpList.add(
                                        meetingCompletedListResponse.getMeetingList!![i]
                                    )
                                }
                                meetingCompletedAdapter!!.notifyDataSetChanged()
                                // Arms the scroll listener again for the next time the end of the
                                // list is reached.
                                loading = true
                            } else {
                                // The empty-list label replaces the list, and the server's message
                                // is shown as a toast.
                                nomeetingcompletedListTextview.visibility = View.VISIBLE
                                recycleCompleted.visibility = View.GONE
                                Toast.makeText(
                                    context,
                                    meetingCompletedListResponse.message.toString() + "",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (isAdded) {
                            // The isAdded check keeps getString from running on a fragment that is
                            // no longer attached, where it would throw.
                            Toast.makeText(
                                context,
                                getString(R.string.SomethingError),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFailure(
                        call: Call<MeetingCompletedListResponse>,
                        t: Throwable
                    ) {
                        service = true
                        mDialog!!.dismiss()
                        if (isAdded) Toast.makeText(
                            context,
                            getString(R.string.SomethingError),
                            Toast.LENGTH_SHORT
                        ).show()
                        // After a failure the scroll listener stays disarmed until a later request
                        // succeeds.
                        loading = false
                    }
                }
            )
        } else {
            Toast.makeText(
                activity,
                getString(
                    R.string.PleaseheckyourNetwork
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


}
