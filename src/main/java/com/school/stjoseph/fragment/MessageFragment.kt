/*
 * Shows the signed-in user's conversation list. It keeps a live listener on the whole "messages"
 * node in Firebase. Each conversation is reduced to its last message, kept only if the current
 * user (user id from shared preferences) takes part, and listed newest first by send time. Tapping
 * a group row opens the group chat straight from the row's data. Tapping a one-to-one row first
 * reads the other user's record under "users" and then opens the single chat. initViews must run
 * before performAction, because performAction wires listeners onto the views and adapter that
 * initViews creates, and onDestroyView detaches the listener that initViews starts.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.GroupChatActivity
import com.school.stjoseph.activity.SingleChatActivity
import com.school.stjoseph.adapter.MessageListAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import javax.inject.Inject

class MessageFragment : Fragment() {
    lateinit var fabMessage: ImageView
    lateinit var iv_back: ImageView
    lateinit var rvMsgList: RecyclerView
    lateinit var tvNoMsg: TextView
    /**
     * Built in initViews and shown while the conversation list loads; each branch of the list
     * callback dismisses it.
     */
    var mDialog: ProgressDialog? = null
    var messageListAdapter: MessageListAdapter? = null
    /**
     * The same list instance is handed to the adapter, so the list callback clears and refills it
     * in place and then calls notifyDataSetChanged rather than creating a new list.
     */
    var singleChatList = ArrayList<GroupChatResponse>()
    /**
     * This field and the ones down to readStatus are scratch values that each message read
     * overwrites. After a conversation's inner loop they hold that conversation's last message,
     * which is then copied into a GroupChatResponse.
     */
    var key = ""
    var receiverID = ""
    var receiverName = ""
    var receiverImage = ""
    var receiverFcmKey = ""
    var senderID = ""
    var senderName = ""
    var senderImage = ""
    var senderFcmKey = ""
    var groupID = ""
    var groupName = ""
    var groupImage = ""
    var message = ""
    var isGroup: Boolean = false
    var sendTime = ""
    var timeStamp: Long = 0
    var studID = ""
    var readStatus = false
    var editor: SharedPreferences.Editor? = null
    /**
     * The reference and listener are kept together so onDestroyView can detach exactly the
     * listener that getMessageList registered.
     */
    private var messageRef: DatabaseReference? = null
    private var messageListener: ValueEventListener? = null

    /**
     * Set by the component.inject call at the start of initViews; it is null before that.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * initViews comes first because it binds the views, builds the adapter and starts the load
     * that performAction's click handlers depend on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_message, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    /**
     * Removing the listener stops later database changes from reaching views that no longer exist;
     * a new onCreateView registers a fresh one.
     */
    override fun onDestroyView() {
        messageListener?.let { messageRef?.removeEventListener(it) }
        messageListener = null
        super.onDestroyView()
    }

    /**
     * Resets the dashboard's shared bottom tabs and toolbar for this screen (all tabs enabled,
     * notification icon shown, search hidden, disabled and cleared), binds the views, attaches the
     * adapter and begins loading messages.
     */
    fun initViews(view: View) {
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences?.edit()
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.isEnabled = false
        DashBoardActivity.etSearch?.setText("")

        iv_back = view.findViewById(R.id.iv_back)
        fabMessage = view.findViewById(R.id.add)
        rvMsgList = view.findViewById(R.id.rv_msg_windowList)
        tvNoMsg = view.findViewById(R.id.tv_no_msg)

        rvMsgList.hasFixedSize()
        rvMsgList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        messageListAdapter = MessageListAdapter(singleChatList, context)
        rvMsgList.adapter = messageListAdapter

        // The dialog is non-cancelable with a transparent window so the custom progress layout
        // alone is visible and the user cannot dismiss it mid-load.
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        getMessageList()


    }

    fun performAction(view: View) {
        iv_back.setOnClickListener {
            activity?.onBackPressed()
        }

        fabMessage.setOnClickListener {
            val chatContactFragment: Fragment = ChatContactFragment()
            (activity as DashBoardActivity).replaceFragment(chatContactFragment)
        }

        // The adapter reports a tapped row's index into singleChatList, which is used to look up
        // the row here.
        messageListAdapter?.setOnClickListen(object : MessageListAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {
                // A row whose isGroup is null throws at this point.
                val isGroup = singleChatList[position].isGroup!!

                // Group rows already carry every field the group chat needs, so no database read
                // is made.
                if (isGroup) {
                    val intent = Intent(context, GroupChatActivity::class.java)
                    intent.putExtra("GroupID", singleChatList[position].groupID)
                    intent.putExtra("GroupName", singleChatList[position].groupName)
                    intent.putExtra("GroupImage", singleChatList[position].groupImage)

                    intent.putExtra("ReceiverID", singleChatList[position].receiverID)
                    intent.putExtra("ReceiverName", singleChatList[position].receiverName)
                    intent.putExtra("ReceiverImage", singleChatList[position].receiverImage)
                    intent.putExtra("ReceiverFcmKey", singleChatList[position].receiverFcmKey)
                    intent.putExtra("StudentID", singleChatList[position].studID)
                    context!!.startActivity(intent)
                } else {
                    // For one-to-one rows, chatID holds the other participant's id (the part of
                    // the conversation key after "to"). Their profile is fetched before the chat
                    // opens.
                    val userId = singleChatList[position].chatID!!
                    getUserDetail(userId)
                }
            }
        })

    }

    /**
     * Reads users/<userId> once. If the record exists it starts SingleChatActivity with that
     * user's id, name, image and FCM key; otherwise it shows a toast. Values go through string
     * templates, so a missing child arrives as the text "null".
     */
    fun getUserDetail(userId: String) {

        val firebaseDatabase = FirebaseDatabase.getInstance()

        val mDatabase: DatabaseReference = firebaseDatabase.getReference("users").child(userId)
        mDatabase.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                if (dataSnapshot.exists()) {
                    val userName = dataSnapshot.child("userName").value
                    val userImage = dataSnapshot.child("userImage").value
                    val id = dataSnapshot.child("userId").value
                    val fcmKey = dataSnapshot.child("userFcmKey").value
                    dataSnapshot.child("userRole").value
                    dataSnapshot.child("activeState").value

                    // The read completes asynchronously; if the fragment has been detached by then
                    // there is no context, and nothing is started.
                    val ctx = context ?: return
                    val intent = Intent(ctx, SingleChatActivity::class.java)
                    intent.putExtra("ReceiverID", "$id")
                    intent.putExtra("ReceiverName", "$userName")
                    intent.putExtra("ReceiverImage", "$userImage")
                    intent.putExtra("ReceiverFcmKey", "$fcmKey")
                    ctx.startActivity(intent)
                } else {
                    context?.let { Toast.makeText(it, it.getString(R.string.user_not_exist), Toast.LENGTH_SHORT).show() }
                }

            }

            // A failed read is only logged; no chat opens and the user gets no message.
            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
            }
        })

    }

    /**
     * setContentView is called after show() so the dialog's default layout, installed when it is
     * first shown, does not replace the custom one.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Registers a persistent listener on the whole "messages" node. It fires once with the current
     * data and again on any change in any conversation, each time rebuilding singleChatList from
     * scratch.
     */
    private fun getMessageList() {
        showProgressDialog()

        val firebaseDatabase = FirebaseDatabase.getInstance()

        val mRef =   firebaseDatabase.getReference("messages")
        messageRef = mRef
        messageListener = mRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                if (dataSnapshot.exists()) {

                    // Each callback starts from an empty list, so rows from the previous snapshot
                    // are not duplicated.
                    singleChatList.clear()

                    for (snapshot in dataSnapshot.children) {
                        // Conversation keys have the form "<firstId>to<secondId>"
                        val ic = snapshot.key!!
                        // For example, key "u12tou34" gives ["u12", "u34"]. A key without "to"
                        // gives a single element, and list[1] below would then be out of range.
                        val list = ic.split("to")
                        println("ic ===> $ic")
                        val ic1 = dataSnapshot.child(ic)
                        // Children are visited in snapshot order, and every field is overwritten
                        // on each pass. Each child must have all these fields with exactly these
                        // types, or the cast throws.
                        for (ds in ic1.children) {
                            key = ds.key!!
                            receiverID = dataSnapshot.child(ic).child(key).child("receiverID").value as String
                            receiverName = dataSnapshot.child(ic).child(key).child("receiverName").value as String
                            receiverImage = dataSnapshot.child(ic).child(key).child("receiverImage").value as String
                            receiverFcmKey = dataSnapshot.child(ic).child(key).child("receiverFcmKey").value as String

                            senderID = dataSnapshot.child(ic).child(key).child("senderID").value as String
                            senderName = dataSnapshot.child(ic).child(key).child("senderName").value as String
                            senderImage = dataSnapshot.child(ic).child(key).child("senderImage").value as String
                            senderFcmKey = dataSnapshot.child(ic).child(key).child("senderFcmKey").value as String

                            groupID = dataSnapshot.child(ic).child(key).child("groupID").value as String
                            groupName = dataSnapshot.child(ic).child(key).child("groupName").value as String
                            groupImage = dataSnapshot.child(ic).child(key).child("groupImage").value as String
                            message = dataSnapshot.child(ic).child(key).child("message").value as String
                            sendTime = dataSnapshot.child(ic).child(key).child("sendTime").value as String
                            timeStamp = dataSnapshot.child(ic).child(key).child("timeStamp").value as Long
                            isGroup = dataSnapshot.child(ic).child(key).child("group").value as Boolean
                            readStatus = dataSnapshot.child(ic).child(key).child("readStatus").value as Boolean
                        }
                        // A group message's receiverID is a comma-separated id list; for example,
                        // "a, b ,c" trims to ["a","b","c"]. The row is kept if the stored user id
                        // is among them.
                        if (isGroup) {
                            val receivedUserId = receiverID.split(",").map { it.trim() }
                            // If no user id is stored, the default "" is searched for, which
                            // matches only an empty entry in the list.
                            if (receivedUserId.contains(sharedPreferences?.getString(Constants.USERID, ""))) {
                                singleChatList.add(
                                    GroupChatResponse(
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
                                        key,
                                        isGroup,
                                        "",
                                        studID,
                                        readStatus
                                    )
                                )
                            }
                        } else {
                            // A one-to-one conversation is listed only when the current user id is
                            // the part before "to". With key "u12tou34" and user "u12", the row is
                            // kept and its chatID becomes "u34".
                            if (sharedPreferences?.getString(Constants.USERID, "") == list[0]) {
                                singleChatList.add(
                                    GroupChatResponse(
                                        receiverID,
                                        receiverName,
                                        receiverImage,
                                        receiverFcmKey,
                                        senderID,
                                        senderName,
                                        senderImage,
                                        senderFcmKey,
                                        "",
                                        "",
                                        "",
                                        message,
                                        sendTime,
                                        timeStamp,
                                        key,
                                        isGroup,
                                        list[1],
                                        studID,
                                        readStatus
                                    )
                                )
                            }
                        }

                        // Sorts ascending by parsed sendTime in "yyyy-MM-dd HH:mm:ss" format. A
                        // sendTime that fails to parse turns into an IllegalArgumentException
                        // thrown out of the callback.
                        Collections.sort(singleChatList, object : Comparator<GroupChatResponse> {
                            var f: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                            override fun compare(lhs: GroupChatResponse, rhs: GroupChatResponse): Int {
                                try {
                                    return f.parse(lhs.sendTime).compareTo(f.parse(rhs.sendTime))
                                } catch (e: ParseException) {
                                    throw IllegalArgumentException(e)
                                }

                            }
                        })
                        // Reversing the ascending order puts the most recent conversation at the
                        // top.
                        Collections.reverse(singleChatList)

                        // This runs after each conversation inside the outer loop, so the list is
                        // re-sorted and the views updated once per conversation. The empty-state
                        // text shows while no row has matched yet.
                        if (singleChatList.size > 0) {
                            if (mDialog != null)
                                mDialog?.dismiss()
                            rvMsgList.visibility = View.VISIBLE
                            tvNoMsg.visibility = View.GONE
                            messageListAdapter?.notifyDataSetChanged()
                        } else {
                            if (mDialog != null)
                                mDialog?.dismiss()
                            rvMsgList.visibility = View.GONE
                            tvNoMsg.visibility = View.VISIBLE
                        }
                    }

                } else {
                    if (mDialog != null)
                        mDialog?.dismiss()
                    rvMsgList.visibility = View.GONE
                    tvNoMsg.visibility = View.VISIBLE
                }
            }

            // On failure only the dialog is dismissed; the list and empty-state views keep
            // whatever state they had.
            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
                mDialog?.dismiss()
            }
        })

    }

}
