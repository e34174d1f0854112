/*
 * Shows the entries of one poll category chosen by the caller and lets the user cast a vote in it.
 * On view creation, initViews injects the API and preferences, re-enables the dashboard's bottom
 * controls, builds a progress dialog and a vertical list, then loads the category through
 * getPollsList. getPollsList sends the stored school, user, user type and student IDs with the
 * category ID, refills pollsResultList, sets the date and vote-count labels, and binds a new
 * PollsViewAdapter that also receives this fragment. updatePolls asks for confirmation, sends the
 * chosen poll and option, and on success reloads the same category with the row position it was
 * given. One progress dialog is shared: each request shows it, and every callback dismisses it.
 */
package com.school.stjoseph.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.PollsViewAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GalleryList
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.PollsDetailListResponse
import com.school.stjoseph.models.PollsResultListResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PollsViewFragment : Fragment() {
    var galleryArrayList: ArrayList<GalleryList> = ArrayList()
    lateinit var rvPollsViewList: RecyclerView
    lateinit var tvNoPolls: TextView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var pollsViewAdapter: PollsViewAdapter
    /**
     * Holds the body of the last detail response received in getPollsList; updatePolls reads its
     * answer into a local value of the same name, so this field is not touched by a vote.
     */
    var pollsResultListResponse: PollsDetailListResponse? = null
    /**
     * Cleared at the start of each getPollsList and refilled on success; each adapter created
     * there is given this same list instance.
     */
    var pollsResultList: ArrayList<PollsDetailListResponse.GetPollsDetails> = arrayListOf()
    lateinit var tvPollsDate: TextView
    var mDialog: ProgressDialog? = null
    lateinit var btnPollsVotes: Button
    /**
     * Starts at 0 but is overwritten in initViews: it becomes null when the fragment has no
     * arguments bundle, and 0 when the bundle lacks the key.
     */
    var pollsSelectedID: Int? = 0;
    /**
     * Filled by the injection call in initViews and null until then, as is sharedPreferences.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    lateinit var tvDate: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.fragment_poll_views, container, false)
        initViews(rootView)
        performAction(rootView)
        return rootView
    }

    private fun initViews(view: View) {
        // Injection has to run first, because the edit() call below and the request in
        // getPollsList read the injected fields; sharedPreferences!! throws if injection leaves it
        // null.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()
        // These are static fields on the dashboard activity; the safe calls skip any control that
        // is currently null.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        rvPollsViewList = view.findViewById(R.id.rv_polls_list);
        tvNoPolls = view.findViewById(R.id.tv_no_polls)
        tvPollsDate = view.findViewById(R.id.tv_polls_date)
        tvDate = view.findViewById(R.id.tv_date)
        btnPollsVotes = view.findViewById(R.id.btn_polls_votes)
        // Created once per view. The transparent window leaves only the custom layout visible, and
        // because it cannot be cancelled it stays up until a callback or the offline branch
        // dismisses it.
        mDialog = ProgressDialog(context)
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.setIndeterminate(true)
        mDialog!!.setCancelable(false)
        // This value is the category ID sent by getPollsList now and when a vote succeeds.
        pollsSelectedID = arguments?.getInt("PollsSelectedID")
        rvPollsViewList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        rvPollsViewList.layoutManager = linearLayoutManager
        // The first load passes position 0, so the later notifyItemChanged targets the first row.
        getPollsList(pollsSelectedID, 0)
    }

    private fun performAction(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            activity?.onBackPressed()
        }
    }

    fun showProgressDialog(){
        mDialog?.show()
        // The custom layout is set after show() so that it replaces the default content the dialog
        // installs when it is first shown.
        mDialog?.setContentView(R.layout.custom_progress_view)

    }

    /**
     * PollID is sent as the category; position is only used to refresh one row after a successful
     * load and must not be null at that point.
     */
    internal fun getPollsList(PollID: Int?,position: Int?) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            pollsResultList.clear()
            val inputParms = InputParms()
            // The stored integer is sent as text, so a missing key sends "0"; userType below
            // follows the same rule.
            inputParms.schoolID = (
                sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            )
            inputParms.userID = (
                sharedPreferences?.getString(Constants.USERID, "")
                    .toString()
            )
            inputParms.userType = (
                sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            )
            // Unlike the fields above, the student ID stays an integer and goes through !!, which
            // throws if the preferences were not injected.
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            inputParms.pollsCategoryID = PollID
            // The request runs asynchronously; the callbacks below run later, after the fragment
            // may already have left the screen.
            val mCallNotificationList = edukoolAPI?.getPollsDetailsList(
                inputParms
            )
            mCallNotificationList?.enqueue(object : Callback<PollsDetailListResponse> {
                override fun onFailure(p0: Call<PollsDetailListResponse>, p1: Throwable) {
                    mDialog?.dismiss()
                    // When the fragment is detached there is no context, so the toast is skipped.
                    val ctx = context ?: return
                    Toast.makeText(
                        ctx,
                        ctx.getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onResponse(
                    call: Call<PollsDetailListResponse>,
                    response: Response<PollsDetailListResponse>
                ) {
                    mDialog?.dismiss()
                    // The dialog is dismissed first so it never stays up; after that, views are
                    // only touched while the fragment is still added.
                    if (!isAdded) return
                    if (response.body() != null) {
                        pollsResultListResponse = response.body()
                        // Four outcomes by status: token expiry shows nothing, no result and
                        // unknown statuses toast the server message, and success fills the list.
                        if (pollsResultListResponse != null && pollsResultListResponse!!.status == Util.STATUS_TOKENEXPIRE) {
                            // An expired token is left without a message

                        } else if (pollsResultListResponse != null && pollsResultListResponse!!.status == Util.NORESULT) {
                            Toast.makeText(
                                context,
                                pollsResultListResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                        else if (pollsResultListResponse != null && pollsResultListResponse!!.status == Util.STATUS_SUCCESS)
                        {
                            // Copies each returned item in order into the list that was cleared
                            // when the request started.
                            for (i in 0 until (response.body()!!.getPollsDetails!!).size) {
                                pollsResultList.add(pollsResultListResponse!!.getPollsDetails!!.get(i))
                            }
                            // The label shows the first item's publish_date, converted from
                            // year-month-day to day, short month name and year. A parse failure or
                            // an empty list leaves the previous label text in place.
                            val FORMAT = SimpleDateFormat("yyyy-MM-dd")
                            var startDate: Date? = null
                            try {
                                if (pollsResultList.size > 0) {
                                    startDate = FORMAT.parse(pollsResultListResponse!!.getPollsDetails!!.get(0).publish_date)
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            val DATE_FORMAT = SimpleDateFormat("dd MMM yyyy")
                            if (startDate != null) {
                                val result: String = DATE_FORMAT.format(startDate)
                                tvPollsDate.setText(result);
                            }
                            // The category-wide total is shown with a suffix, so a count of 12
                            // reads "12 Votes".
                            btnPollsVotes.setText(pollsResultListResponse!!.categoryNoOfVotes.toString()+" Votes")
                            if (pollsResultList.size > 0) {
                                rvPollsViewList.visibility = View.VISIBLE
                                tvNoPolls.visibility = View.GONE
                                // A new adapter is built on every successful load, with the
                                // refreshed list and a reference back to this fragment.
                                pollsViewAdapter = PollsViewAdapter(pollsResultList, context, this@PollsViewFragment)
                                rvPollsViewList.adapter = pollsViewAdapter
                                pollsViewAdapter.notifyDataSetChanged()
                                // Also refreshes the row whose position the caller passed;
                                // position!! throws if that argument is null.
                                pollsViewAdapter.notifyItemChanged(position!!)
                            } else {
                                // An empty success hides the list and shows the empty-state label
                                // instead.
                                rvPollsViewList.visibility = View.GONE
                                tvNoPolls.visibility = View.VISIBLE

                            }
                        }
                        else{
                            Toast.makeText(
                                context,
                                pollsResultListResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
        } else {
            // Offline: no request is made, and the dialog is dismissed in case a previous request
            // left it showing.
            mDialog?.dismiss()
            Toast.makeText(
                context,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Both pollId and pollOptionId must be non-null once the user confirms, because the request
     * below reads them with !!. position is passed on to getPollsList so the voted row is
     * refreshed after reload.
     */
    fun updatePolls(pollId: Int?, pollOptionId: Int?, position: Int) {
        if (Util.isNetworkAvailable()) {
            val builder: AlertDialog.Builder
            // Lollipop and later get the platform Material alert theme; older versions use the
            // default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = AlertDialog.Builder(
                    activity, android.R.style.Theme_Material_Dialog_Alert
                )
            } else {
                builder = AlertDialog.Builder(context)
            }
            builder.setTitle("Confirmation")
                .setMessage("Are you sure you want to poll the question?")
                .setPositiveButton(android.R.string.yes) { dialog, which ->
                    showProgressDialog()
                    // Builds the same identity fields as getPollsList, then adds the poll and
                    // chosen option instead of a category.
                    val inputParms = InputParms()
                    inputParms.schoolID = (
                        sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                    )
                    inputParms.userID = (
                        sharedPreferences?.getString(Constants.USERID, "")
                            .toString()
                    )
                    inputParms.userType = (
                        sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                    )
                    inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                    inputParms.pollsID = pollId!!
                    inputParms.pollsOptionsID = pollOptionId!!

                    val mCallNotificationList = edukoolAPI?.updatePolls(
                        inputParms
                    )
                    mCallNotificationList?.enqueue(object : Callback<PollsResultListResponse> {
                        override fun onFailure(p0: Call<PollsResultListResponse>, p1: Throwable) {
                            mDialog?.dismiss()
                            // Same detached-fragment guard as in getPollsList.
                            val ctx = context ?: return
                            Toast.makeText(
                                ctx,
                                ctx.getString(R.string.SomethingError),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // Each status branch reads its message from this update call's own answer.
                        override fun onResponse(
                            call: Call<PollsResultListResponse>,
                            response: Response<PollsResultListResponse>
                        ) {
                            mDialog?.dismiss()
                            // The dialog was already dismissed above, so the later dismiss calls
                            // in the branches have no further effect.
                            if (!isAdded) return
                            if (response.body() != null) {
                                val pollsResultListResponse = response.body()
                                if (pollsResultListResponse != null && pollsResultListResponse!!.status == Util.STATUS_TOKENEXPIRE) {
                                    // Unlike getPollsList, an expired token here is reported with
                                    // the server's status text.
                                    Toast.makeText(
                                        context,
                                        pollsResultListResponse?.statusText,
                                        Toast.LENGTH_SHORT
                                    ).show();
                                    mDialog?.dismiss()
                                } else if (pollsResultListResponse != null && pollsResultListResponse!!.status == Util.STATUS_SUCCESS) {
                                    Toast.makeText(
                                        context,
                                        pollsResultListResponse?.statusText,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Reloads with the category from the arguments, not with
                                    // pollId, so the whole category list is refetched and the
                                    // voted row is refreshed.
                                    getPollsList(pollsSelectedID,position)

                                } else {
                                    Toast.makeText(
                                        context,
                                        pollsResultListResponse?.statusText,
                                        Toast.LENGTH_SHORT
                                    ).show();
                                    mDialog?.dismiss()
                                }
                            }
                        }
                    })
                }
                .setNegativeButton(android.R.string.no) { dialog, which ->
                    dialog.dismiss()
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        } else {
            // No network: the confirmation is never shown, and any dialog still showing is
            // dismissed.
            mDialog?.dismiss()
            Toast.makeText(
                context,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
