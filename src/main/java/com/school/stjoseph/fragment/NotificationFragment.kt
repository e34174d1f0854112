/*
 * Shows the signed-in user's notifications in one list that merges two sources: items fetched from
 * the school server through Retrofit, and chat notifications read once from the Firebase Realtime
 * Database. onCreateView inflates the layout. initViews then wires the list, the progress dialog
 * and the dashboard controls and starts the load, and performAction attaches the back,
 * pull-to-refresh and item-tap handlers. Loading is a fixed chain: getNotificationList clears the
 * shared list and appends server items, and only on a success status does it call
 * getFirebaseNotificationList. That step appends chat items, sorts everything newest first and
 * refreshes the adapter. A tap routes by the item's type string to a dashboard fragment or to a
 * chat activity.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.GroupChatActivity
import com.school.stjoseph.activity.SingleChatActivity
import com.school.stjoseph.adapter.NotificationAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.NotificationDetailResponse
import com.school.stjoseph.models.NotificationList
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationFragment : Fragment() {

    /**
     * Filled by the dependency graph when initViews calls inject(this); until that call it is
     * null, and the !! uses that read it would throw.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    lateinit var srlSwipe: SwipeRefreshLayout
    var limit = 5
    var offset = 0
    var editor: SharedPreferences.Editor? = null
    /**
     * The one list that both loaders write into and the adapter displays. The adapter is given
     * this same instance, so clear, add, sort and reverse here change what it shows once
     * notifyDataSetChanged is called.
     */
    var NotificationArrayList: ArrayList<NotificationList>? = ArrayList()
    /**
     * Shared by both loaders: it is shown when the server request starts and dismissed by
     * whichever step ends the chain, including the error and empty paths.
     */
    var mDialog: ProgressDialog? = null
    private var loading = true
    /**
     * Assigned only in onResponse when the body is non-null; reading it before such a response has
     * arrived throws.
     */
    lateinit var notificationDetailResponse: NotificationDetailResponse
    lateinit var notificationAdapter: NotificationAdapter
    lateinit var rvNotiList: RecyclerView
    lateinit var tvNoNoti: TextView
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_notification, container, false)

        /*Calling method*/
        initViews(view)
        performAction(view)

        return view
    }


    /*Method to initialize views*/
    private fun initViews(view: View) {

        // Injection must run first, because the editor on the next line and the request parameters
        // in getNotificationList both read sharedPreferences.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()

        // Re-enables every dashboard tab button; the safe calls skip any button the activity has
        // not set.
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)

        // The bell and search controls are hidden while this screen is shown, and any search text
        // is cleared.
        DashBoardActivity.ivNoti?.setVisibility(View.GONE)
        DashBoardActivity.ivSearch?.setVisibility(View.GONE)
        DashBoardActivity.etSearch?.setVisibility(View.GONE)
        DashBoardActivity.etSearch?.setText("")

        // Built once per view. The transparent window background lets the custom layout set in
        // showProgressDialog appear without the default frame, and because it is not cancelable it
        // stays until a loader dismisses it.
        mDialog = ProgressDialog(context)

        var window = mDialog?.getWindow()
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        mDialog?.setCancelable(false)

        srlSwipe = view.findViewById(R.id.srl_swipe)

        rvNotiList = view.findViewById(R.id.rv_notify_list)
        tvNoNoti = view.findViewById(R.id.tv_no_msg)

        rvNotiList.hasFixedSize()
        linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvNotiList.setLayoutManager(linearLayoutManager)
        // The adapter gets the shared list itself, so the loaders only need to mutate that list
        // and then notify.
        notificationAdapter = NotificationAdapter(
            context,
            NotificationArrayList!!
        )
        rvNotiList.setAdapter(notificationAdapter)

        // Opening this screen clears the unread-notification flag; commit writes it synchronously,
        // and the bell icon is then reset to its plain drawable.
        editor!!.putBoolean(Constants.NOTIFICATION_INDICATION, false).commit()
        // Unlike the safe calls above, this one asserts that ivNoti is set and throws if the
        // activity has not assigned it.
        DashBoardActivity.ivNoti!!.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.i_bell
            )
        )

        // The first load starts here, before performAction attaches the tap and refresh listeners.
        getNotificationList()

    }

    /*Method to performAction*/
    private fun performAction(view: View) {
        // back button
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // Pull-to-refresh resets offset and the list, then reruns the whole load chain.
        srlSwipe?.setOnRefreshListener {
            srlSwipe?.isRefreshing = true
            // A zero delay only defers the reload to the next pass of the main looper. The spinner
            // is switched off as soon as the request is queued, not when it finishes; the progress
            // dialog marks the actual load.
            Handler().postDelayed(
                {
                    /*Loading and Calling services*/
                    offset = 0
                    NotificationArrayList?.clear()
                    getNotificationList()
                    srlSwipe?.isRefreshing = false
                },
                0.toLong()
            )
        }

        // position indexes NotificationArrayList, which is the list the adapter draws, so after
        // the sort it still points at the tapped row.
        notificationAdapter.setOnClickListen(object : NotificationAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {

                // The type string picks the destination; a type that matches none of these
                // branches makes the tap do nothing.
                if (NotificationArrayList!!.get(position).type == "feeds") {
                    val fragment = NewsFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)

                } else if (NotificationArrayList!!.get(position).type == "circulars") {
                    val fragment = CircularFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)

                } else if (NotificationArrayList!!.get(position).type == "galleries") {
                    val fragment = GalleryFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)

                } else if (NotificationArrayList!!.get(position).type == "exam_schedules") {
                    val fragment = ExamScheduleFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)
                }
                else if (NotificationArrayList!!.get(position).type == "leave") {
                    val fragment = LeaveHistoryFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)
                }
                else if (NotificationArrayList!!.get(position).type == "homework") {
                    val fragment = HomeworkFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)
                }
                else if (NotificationArrayList!!.get(position).type == "assignments") {
                    val fragment = AssignmentFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)
                }
                else if (NotificationArrayList!!.get(position).type == "event") {
                    val fragment = EventFragment()
                    (activity as DashBoardActivity).replaceFragment(fragment)
                }
                else if (NotificationArrayList!!.get(position).type == "message") {
                    // isGroup is asserted non-null. For a group chat, the item's group and
                    // receiver fields go straight to GroupChatActivity as extras, with no database
                    // lookup.
                    if (NotificationArrayList!!.get(position).isGroup!!) {
                        val mIntent = Intent(context, GroupChatActivity::class.java)
                        mIntent.putExtra("GroupID", NotificationArrayList!!.get(position).groupID)
                        mIntent.putExtra(
                            "GroupName",
                            NotificationArrayList!!.get(position).groupName
                        )
                        mIntent.putExtra(
                            "GroupImage",
                            NotificationArrayList!!.get(position).groupImage
                        )
                        mIntent.putExtra(
                            "ReceiverID",
                            NotificationArrayList!!.get(position).receiverID
                        )
                        mIntent.putExtra(
                            "ReceiverName",
                            NotificationArrayList!!.get(position).receiverName
                        )
                        mIntent.putExtra(
                            "ReceiverImage",
                            NotificationArrayList!!.get(position).receiverImage
                        )
                        mIntent.putExtra(
                            "ReceiverFcmKey",
                            NotificationArrayList!!.get(position).receiverFcmKey
                        )
                        context!!.startActivity(mIntent)
                    } else {
                        // A one-to-one chat opens only after the sender's record is fetched, so
                        // the activity receives the sender as its receiver; senderID is asserted
                        // non-null.
                        println("userId ==> " + NotificationArrayList!!.get(position).senderID)
                        val userId = NotificationArrayList!!.get(position).senderID
                        getUserDetail(userId!!)
                    }
                }
            }
        })

    }

    /**
     * Reads users/<userId> once. If the node exists, it opens SingleChatActivity with that user's
     * id, name, image and FCM key as the Receiver extras; a missing node shows a toast, and a read
     * error is only printed.
     */
    fun getUserDetail(userId: String) {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("users").child(userId)
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // getValue() returns null for an absent child, and Kotlin's toString on null
                    // yields the text "null", so a missing field reaches the intent as that string
                    // rather than as null.
                    val userName: String = dataSnapshot.child("userName").getValue().toString()
                    val userImage: String = dataSnapshot.child("userImage").getValue().toString()
                    val userId: String = dataSnapshot.child("userId").getValue().toString()
                    val userFcmKey: String = dataSnapshot.child("userFcmKey").getValue().toString()
                    val userRole: String = dataSnapshot.child("userRole").getValue().toString()
                    val active_state: String = dataSnapshot.child("activeState").getValue().toString()
                    // Uses the same Receiver extra keys as the group branch in performAction.
                    val mIntent = Intent(context, SingleChatActivity::class.java)
                    mIntent.putExtra("ReceiverID", userId)
                    mIntent.putExtra("ReceiverName", userName)
                    mIntent.putExtra("ReceiverImage", userImage)
                    mIntent.putExtra("ReceiverFcmKey", userFcmKey)
                    context!!.startActivity(mIntent)
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.user_not_exist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                println("The read failed: " + error.code)
            }
        })
    }

    /*Method to show progress dialog*/
    fun showProgressDialog() {
        mDialog?.show()
        // The custom layout is applied after show() on every call, replacing the dialog's default
        // content each time it opens.
        mDialog?.setContentView(R.layout.custom_progress_view)

    }

    /*Method to call the notification Api*/
    fun getNotificationList() {
        // With no network, only a toast appears: the list is not cleared here and the dialog is
        // not shown.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            // Clearing at the start of every call means repeated loads, including refreshes, never
            // duplicate entries from either source.
            NotificationArrayList?.clear()
            /*Passing Parameters to Call Api*/
            val notificationInputParms = InputParms()
            // The missing-value defaults are an empty user ID and 0 for the numeric IDs. userType
            // and schoolID are sent as text, so a missing value goes out as "0", while studID
            // stays an Int.
            notificationInputParms.userID = sharedPreferences?.getString(Constants.USERID, "")
            notificationInputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            notificationInputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            notificationInputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)

            // enqueue runs the request off the main thread and delivers onResponse or onFailure
            // back on it, so the callbacks can touch views directly.
            var getNotificationList: Call<NotificationDetailResponse>? =
                edukoolAPI?.getNotification(notificationInputParms)
            getNotificationList?.enqueue(object : Callback<NotificationDetailResponse> {
                override fun onResponse(
                    call: Call<NotificationDetailResponse>,
                    response: Response<NotificationDetailResponse>
                ) {
                    // A response with a null body, such as an HTTP error, only dismisses the
                    // progress dialog shown before the call.
                    if (response.body() != null) {
                        notificationDetailResponse = response.body()!!

                        /*Condition to check success response*/
                        if (notificationDetailResponse.status == Util.STATUS_TOKENEXPIRE) {
                            // An expired token ends the chain here with the server's message; the
                            // list stays empty from the clear above and the Firebase step is not
                            // run.
                            mDialog?.dismiss()
                            Toast.makeText(
                                context,
                                notificationDetailResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        } else if (notificationDetailResponse.status == Util.STATUS_SUCCESS) {

                            /* Condition to visible layout according to size*/
                            if (notificationDetailResponse?.notification != null) {
                                // Each server item becomes a NotificationList with only the first
                                // four arguments taken from the response; the remaining arguments
                                // are empty strings, 0 and false.
                                if (notificationDetailResponse?.notification!!.size > 0) {
                                    for (i in 0 until notificationDetailResponse.notification?.size!!) {

                                        // Exam schedule items take their heading from exam_title
                                        // and their text from notification_message instead of
                                        // title and description.
                                        if (notificationDetailResponse?.notification!![i].type == "exam_schedules") {
                                            if (NotificationArrayList != null) {
                                                NotificationArrayList?.add(
                                                    NotificationList(
                                                        notificationDetailResponse?.notification!![i].type,
                                                        notificationDetailResponse?.notification!![i].exam_title,
                                                        notificationDetailResponse?.notification!![i].notification_message,
                                                        notificationDetailResponse?.notification!![i].created_at,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        0,
                                                        "",
                                                        false,
                                                        "",
                                                        ""
                                                    )
                                                )
                                            }
                                        }
                                        else {
                                            if (NotificationArrayList != null) {
                                                NotificationArrayList?.add(
                                                    NotificationList(
                                                        notificationDetailResponse?.notification!![i].type,
                                                        notificationDetailResponse?.notification!![i].title,
                                                        notificationDetailResponse?.notification!![i].description,
                                                        notificationDetailResponse?.notification!![i].created_at,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        0,
                                                        "",
                                                        false,
                                                        "",
                                                        ""
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // All three success paths (items present, an empty array or a
                                    // null array) continue to the Firebase step, which sorts,
                                    // notifies the adapter and dismisses the dialog.
                                    getFirebaseNotificationList()

                                } else {
                                    getFirebaseNotificationList()
                                }
                            } else {
                                getFirebaseNotificationList()
                            }

                        }
                        else {
                            // Any status other than success or expired token shows the server's
                            // message and stops without loading chat notifications.
                            mDialog?.dismiss()
                            Toast.makeText(context, notificationDetailResponse?.message, Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        mDialog?.dismiss()
                    }
                }

                override fun onFailure(call: Call<NotificationDetailResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // The dialog is dismissed in every case. The toast is skipped once the
                    // fragment is no longer added, because getString needs an attached fragment.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                        .show()

                }
            }
            )
        } else {
            Toast.makeText(
                activity, getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Second stage of the load, called only from the success path of getNotificationList after the
     * server items are in the list.
     */
    fun getFirebaseNotificationList() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("notification")
        // The signed-in user's ID selects the child node under notification that holds this user's
        // chat notifications.
        var mSendID = sharedPreferences?.getString(Constants.USERID,"")!!
        // This listener reads this user's node once and appends all children to the same list
        // that the server call filled. The list is not cleared here.
        myRef.child(mSendID).addListenerForSingleValueEvent(object : ValueEventListener {
            // Both branches sort, reverse and refresh in the same way; only the branch for an
            // existing node first appends chat items.
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Each child is one chat notification keyed by its own ID, and
                    // dataSnapshot.child(userId) reaches the same child as ds. The as casts throw
                    // if a stored value has another type, for example a number where a String is
                    // expected.
                    for (ds: DataSnapshot in dataSnapshot.children) {
                        val userId: String = ds?.key!!
                        val receiverID: String? = dataSnapshot.child(userId).child("receiverID").getValue() as String?
                        val receiverName: String? = dataSnapshot.child(userId).child("receiverName").getValue() as String?
                        val receiverImage: String? = dataSnapshot.child(userId).child("receiverImage").getValue() as String?
                        val receiverFcmKey: String? = dataSnapshot.child(userId).child("receiverFcmKey").getValue() as String?
                        val senderID: String? = dataSnapshot.child(userId).child("senderID").getValue() as String?
                        val senderName: String? = dataSnapshot.child(userId).child("senderName").getValue() as String?
                        val senderImage: String? = dataSnapshot.child(userId).child("senderImage").getValue() as String?
                        val senderFcmKey: String? = dataSnapshot.child(userId).child("senderFcmKey").getValue() as String?
                        val groupID: String? = dataSnapshot.child(userId).child("groupID").getValue() as String?
                        val groupName: String? = dataSnapshot.child(userId).child("groupName").getValue() as String?
                        val groupImage: String? = dataSnapshot.child(userId).child("groupImage").getValue() as String?
                        val message: String? = dataSnapshot.child(userId).child("message").getValue() as String?
                        val sendTime: String? = dataSnapshot.child(userId).child("sendTime").getValue() as String?
                        val timeStamp: Long? = dataSnapshot.child(userId).child("timeStamp").getValue() as Long?
                        val group: Boolean? = dataSnapshot.child(userId).child("group").getValue() as Boolean?

                        if (NotificationArrayList != null) {
                            // Chat items pass sendTime as the fourth argument, which is what the
                            // comparator below reads as created_at, so they sort alongside server
                            // items. Because the title is built from senderName, a null name reads
                            // "null sent a message".
                            NotificationArrayList?.add(
                                NotificationList(
                                    "message",
                                    "${senderName} sent a message",
                                    "",
                                    sendTime,
                                    receiverID,
                                    receiverName,
                                    receiverImage,
                                    receiverFcmKey,
                                    senderID,
                                    senderName,
                                    senderImage,
                                    senderFcmKey,
                                    groupID,
                                    groupName,
                                    groupImage,
                                    message,
                                    sendTime,
                                    timeStamp,
                                    userId,
                                    group,
                                    "",
                                    ""
                                )
                            )
                        }
                    }
                    // Prints each merged entry's type, title and created_at before sorting.
                    for (i in 0 until NotificationArrayList!!.size) {
                        println(
                            "sendTime ==> " + NotificationArrayList!![i].type + " " + NotificationArrayList!![i].title + " " +
                                    NotificationArrayList!![i].created_at
                        )
                    }
                    // Sorted ascending by parsed created_at and then reversed, so the newest entry
                    // comes first: entries at 09:30:00 and 10:00:00 on the same day end up as
                    // 10:00:00, then 09:30:00. A created_at that does not match yyyy-MM-dd
                    // HH:mm:ss makes parse throw, and the exception is rethrown as
                    // IllegalArgumentException out of the sort.
                    Collections.sort(
                        NotificationArrayList,
                        object : Comparator<NotificationList> {
                            // Both sides are parsed with this one formatter in the device's
                            // default locale and time zone, so the relative order holds for any
                            // pair.
                            var f: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            override fun compare(lhs: NotificationList, rhs: NotificationList): Int {
                                return try {
                                    f.parse(lhs.created_at)!!.compareTo(f.parse(rhs.created_at))
                                } catch (e: ParseException) {
                                    throw IllegalArgumentException(e)
                                }
                            }
                        })
                    // Collections.sort is stable, so reversing also flips entries with equal
                    // times: ties end up in the reverse of their append order, with chat items
                    // ahead of server items.
                    Collections.reverse(NotificationArrayList)
                    // An empty merged list shows the no-notifications text in place of the list;
                    // the adapter is notified only when there are items.
                    if (NotificationArrayList!!.size > 0) {
                        mDialog?.dismiss()
                        rvNotiList.setVisibility(View.VISIBLE)
                        tvNoNoti.setVisibility(View.GONE)
                        notificationAdapter.notifyDataSetChanged()
                    } else {
                        mDialog?.dismiss()
                        rvNotiList.setVisibility(View.GONE)
                        tvNoNoti.setVisibility(View.VISIBLE)
                    }
                }
                else {
                    // No chat node exists for this user, so the server items alone go through the
                    // same sort and display steps.
                    Collections.sort(
                        NotificationArrayList,
                        object : Comparator<NotificationList> {
                            var f: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            override fun compare(lhs: NotificationList, rhs: NotificationList): Int {
                                return try {
                                    f.parse(lhs.created_at)!!.compareTo(f.parse(rhs.created_at))
                                } catch (e: ParseException) {
                                    throw IllegalArgumentException(e)
                                }
                            }
                        })
                    Collections.reverse(NotificationArrayList)
                    if (NotificationArrayList!!.size > 0) {
                        mDialog?.dismiss()
                        rvNotiList.setVisibility(View.VISIBLE)
                        tvNoNoti.setVisibility(View.GONE)
                        notificationAdapter.notifyDataSetChanged()
                    } else {
                        mDialog?.dismiss()
                        rvNotiList.setVisibility(View.GONE)
                        tvNoNoti.setVisibility(View.VISIBLE)
                    }
                }
            }

            // On a failed read, the server items already gathered are still shown, unsorted, and
            // the dialog is dismissed.
            override fun onCancelled(error: DatabaseError) {
                println("The read failed: " + error.code)
                mDialog?.dismiss()
                if (NotificationArrayList!!.size > 0) {
                    rvNotiList.setVisibility(View.VISIBLE)
                    tvNoNoti.setVisibility(View.GONE)
                    notificationAdapter.notifyDataSetChanged()
                } else {
                    rvNotiList.setVisibility(View.GONE)
                    tvNoNoti.setVisibility(View.VISIBLE)
                }
            }
        })
    }

}
