/*
 * Shows a student's leave requests in three sections (pending, approved and declined), fetched
 * from the school API. onCreateView injects dependencies, binds the views and builds a progress
 * dialog, wires the back arrow and swipe-to-refresh, then calls getLeaveHistory. getLeaveHistory
 * reads the user, school and student identifiers from the injected SharedPreferences and sends
 * them. On success it copies the first history entry's three sub-lists into the three ArrayList
 * fields, and each list feeds a LeaveHistoryAdapter in a section that is shown only when the list
 * is non-empty. A token-expired status stores the returned token and repeats the request.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.LeaveHistoryAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GetStudentHistoryParam
import com.school.stjoseph.models.LeaveHistory
import com.school.stjoseph.models.LeaveHistoryListResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveHistoryFragment : Fragment() {
    /**
     * All view fields stay null until initViews binds them, and every later use goes through ?.,
     * so a missing view id makes that call do nothing instead of throwing.
     */
    var rv_pending: RecyclerView? = null
    var rv_approved: RecyclerView? = null
    var rv_rejected: RecyclerView? = null
    var ll_pending: LinearLayout? = null
    var ll_approved: LinearLayout? = null
    var ll_rejected: LinearLayout? = null
    var tv_pending: TextView? = null
    var tv_approved: TextView? = null
    var tv_rejected: TextView? = null
    var tv_no_msg: TextView? = null
    /**
     * Built in initViews, shown by showProgressDialog before each request and dismissed on every
     * callback path.
     */
    var mDialog: ProgressDialog? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null


    /**
     * P holds leaveInProgress items, A holds leaveApproved items and R holds leaveDeclined items.
     * The same instances are reused across requests and cleared before each networked request, so
     * repeated refreshes don't pile up duplicate rows.
     */
    var leaveHistoryArrayListP = ArrayList<LeaveHistory>()
    var leaveHistoryArrayListA = ArrayList<LeaveHistory>()
    var leaveHistoryArrayListR = ArrayList<LeaveHistory>()

    /**
     * Keeps the last parsed body; it is overwritten on every response that has a body.
     */
    internal var leaveHistoryListResponse: LeaveHistoryListResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_leave_history, container, false)
        // Inflate the layout for this fragment
        initViews(view)
        // initViews must run before getLeaveHistory, since the request needs the injected
        // preferences and API and the dialog that initViews creates.
        performAction(view)



        getLeaveHistory()
        return view
    }


    private fun initViews(view: View) {
        // Injection has to come first: the next line dereferences sharedPreferences with !!, which
        // throws if injection left it null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Uses static views held by DashBoardActivity to show the notification icon and re-enable
        // the bottom navigation items while this screen is open.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        mDialog = ProgressDialog(context)
        // The transparent window background lets only the custom progress layout appear; window!!
        // throws if the dialog has no window.
        val window = mDialog?.window
        window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Not cancelable, so the user can't dismiss it mid-request; only the callbacks in
        // getLeaveHistory dismiss it.
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true

        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)
        ll_pending = view.findViewById(R.id.ll_pending)
        ll_approved = view.findViewById(R.id.ll_approved)
        ll_rejected = view.findViewById(R.id.ll_rejected)
        rv_pending = view.findViewById(R.id.rv_pending)
        rv_approved = view.findViewById(R.id.rv_approved)
        rv_rejected = view.findViewById(R.id.rv_rejected)
        tv_pending = view.findViewById(R.id.tv_pending)
        tv_approved = view.findViewById(R.id.tv_approved)
        tv_rejected = view.findViewById(R.id.tv_rejected)
        tv_no_msg = view.findViewById(R.id.tv_no_msg)
        rv_pending?.hasFixedSize()
        rv_approved?.hasFixedSize()
        rv_rejected?.hasFixedSize()
        // Each list gets its own vertical layout manager; turning off nested scrolling below keeps
        // the three lists from scrolling on their own inside the page.
        rv_pending?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rv_approved?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rv_rejected?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rv_pending?.setNestedScrollingEnabled(false)
        rv_approved?.setNestedScrollingEnabled(false)
        rv_rejected?.setNestedScrollingEnabled(false)
    }


    private fun performAction(view: View) {

        // The back arrow hands off to the activity's normal back handling.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.onBackPressed()
            }
        })

        view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).setOnRefreshListener {
            view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).isRefreshing = true
            // A Handler with no looper argument uses the current thread's looper, and a delay of 0
            // runs the block on that looper's next pass.
            Handler( ).postDelayed({
                // getLeaveHistory also clears these lists, but only when the network is available.
                // Clearing here happens only when a request will follow.
                if (Util.isNetworkAvailable()) {
                    leaveHistoryArrayListP.clear()
                    leaveHistoryArrayListA.clear()
                    leaveHistoryArrayListR.clear()
                }
                getLeaveHistory()


                // This runs as soon as getLeaveHistory returns, which is before the asynchronous
                // answer arrives, so the swipe spinner stops while the progress dialog shows the
                // wait.
                view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).isRefreshing = false
            }, 0)
        }
    }

    fun showProgressDialog() {

        // setContentView is called after show, replacing the default progress layout with
        // custom_progress_view each time the dialog appears.
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)


    }


    fun getLeaveHistory() {
        // When offline nothing is cleared or sent; the lists and sections keep whatever the last
        // successful load showed.
        if (Util.isNetworkAvailable()) {
            leaveHistoryArrayListP.clear()
            leaveHistoryArrayListA.clear()
            leaveHistoryArrayListR.clear()


            showProgressDialog()
            val getStudentHistoryParam = GetStudentHistoryParam()
            // Missing keys fall back to "" or 0, so a stored USERTYPE of 2 is sent as "2" and an
            // absent one as "0". If sharedPreferences itself were null, the nullable Int would
            // turn into the string "null".
            getStudentHistoryParam.userID = sharedPreferences?.getString(Constants.USERID, "")
            getStudentHistoryParam.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            getStudentHistoryParam.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            getStudentHistoryParam.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0).toString()

            // enqueue is asynchronous; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, so the callbacks can touch views directly.
            edukoolAPI?.studLeaveHistory(getStudentHistoryParam)?.enqueue(object : Callback<LeaveHistoryListResponse?> {
                override fun onResponse(
                    call: Call<LeaveHistoryListResponse?>,
                    response: Response<LeaveHistoryListResponse?>
                ) {
                    // The dialog is dismissed for every response, including error status codes;
                    // those have a null body, so nothing else happens and no message is shown.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        leaveHistoryListResponse = response.body()
                        if (leaveHistoryListResponse != null) {

                            // STATUS_TOKENEXPIRE is compared against the status field of a parsed
                            // body, not against the HTTP code.
                            if (leaveHistoryListResponse!!.status == Util.STATUS_TOKENEXPIRE) {


                                mDialog?.dismiss()

                                // A token-expired status stores the fresh token the answer carries
                                // and sends the same request again with the same stored parameters;
                                // the lists are cleared again at the start of that call.
                                EdukoolApplication.getContext().getSharedPreferences(Constants.SECURE_TOKEN, 0).edit()
                                    .putString(Constants.SECURE_TOKEN, leaveHistoryListResponse!!.token).commit()
                                getLeaveHistory()
                            } else {

                                // Only element 0 of studLeaveHistory is read, and its three
                                // sub-lists are dereferenced with !!, so a null sub-list throws.
                                // If the outer list is null or empty, the sections keep their
                                // previous visibility.
                                val getLeaveHistoryArrayList = leaveHistoryListResponse!!.studLeaveHistory

                                if (getLeaveHistoryArrayList!=null && getLeaveHistoryArrayList.size>0) {
                                    // Example: 2 in-progress items, 0 approved and 1 declined give
                                    // a visible pending section with 2 rows, a GONE approved
                                    // section and a visible rejected section with 1 row.
                                    val getLeaveHistoryArrayListP = getLeaveHistoryArrayList!![0].leaveInProgress!!
                                    if (getLeaveHistoryArrayListP.size > 0) {
                                        for (i in getLeaveHistoryArrayListP!!.indices) {
                                            // Each item is copied into a new LeaveHistory with its
                                            // fields in this order: Reason, Description,
                                            // From_date, To_date, Leave_status.
                                            leaveHistoryArrayListP.add(
                                                LeaveHistory(
                                                    getLeaveHistoryArrayListP!!.get(i).Reason,
                                                    getLeaveHistoryArrayListP!!.get(i).Description,
                                                    getLeaveHistoryArrayListP!!.get(i).From_date,
                                                    getLeaveHistoryArrayListP!!.get(i).To_date,
                                                    getLeaveHistoryArrayListP!!.get(i).Leave_status
                                                )
                                            )
                                        }
                                    }
                                    val getLeaveHistoryArrayListA = getLeaveHistoryArrayList!![0].leaveApproved!!
                                    if (getLeaveHistoryArrayListA.size > 0) {
                                        for (i in getLeaveHistoryArrayListA!!.indices) {
                                            leaveHistoryArrayListA!!.add(
                                                LeaveHistory(
                                                    getLeaveHistoryArrayListA!!.get(i).Reason,
                                                    getLeaveHistoryArrayListA!!.get(i).Description,
                                                    getLeaveHistoryArrayListA!!.get(i).From_date,
                                                    getLeaveHistoryArrayListA!!.get(i).To_date,
                                                    getLeaveHistoryArrayListA!!.get(i).Leave_status
                                                )
                                            )
                                        }
                                    }
                                    val getLeaveHistoryArrayListR = getLeaveHistoryArrayList!![0].leaveDeclined!!
                                    if (getLeaveHistoryArrayListR.size > 0) {
                                        for (i in getLeaveHistoryArrayListR!!.indices) {
                                            leaveHistoryArrayListR!!.add(
                                                LeaveHistory(
                                                    getLeaveHistoryArrayListR!!.get(i).Reason,
                                                    getLeaveHistoryArrayListR!!.get(i).Description,
                                                    getLeaveHistoryArrayListR!!.get(i).From_date,
                                                    getLeaveHistoryArrayListR!!.get(i).To_date,
                                                    getLeaveHistoryArrayListR!!.get(i).Leave_status
                                                )
                                            )
                                        }
                                    }


                                    // A fresh adapter is attached on every successful load, built
                                    // over the field list that was just refilled.
                                    if (leaveHistoryArrayListP!!.size > 0) {
                                        ll_pending?.setVisibility(View.VISIBLE)
                                        var adapter = LeaveHistoryAdapter(leaveHistoryArrayListP!!, context)
                                        rv_pending?.adapter = adapter
                                    } else {
                                        ll_pending?.setVisibility(View.GONE)
                                    }
                                    if (leaveHistoryArrayListA!!.size > 0) {
                                        ll_approved?.setVisibility(View.VISIBLE)
                                        var adapter = LeaveHistoryAdapter(leaveHistoryArrayListA!!, context)
                                        rv_approved?.adapter = adapter
                                    } else {
                                        ll_approved?.setVisibility(View.GONE)
                                    }
                                    if (leaveHistoryArrayListR!!.size > 0) {
                                        ll_rejected?.setVisibility(View.VISIBLE)
                                        var adapter = LeaveHistoryAdapter(leaveHistoryArrayListR!!, context)
                                        rv_rejected?.adapter = adapter
                                    } else {
                                        ll_rejected?.setVisibility(View.GONE)
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached on transport or conversion errors rather than on HTTP error codes.
                override fun onFailure(
                    call: Call<LeaveHistoryListResponse?>,
                    t: Throwable
                ) {
                    mDialog?.dismiss()
                    // getString needs the fragment to be attached; if the answer comes after the
                    // user has left the screen, the toast is skipped.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // No request is made here, so the progress dialog never appears; the user gets only
            // this message.
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()

        }
    }


}
