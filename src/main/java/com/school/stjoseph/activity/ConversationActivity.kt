package com.school.stjoseph.activity

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.school.stjoseph.R
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.utils.Constants
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A chat (activity_chat) with ReceiverID: its messages under messages/<[chatKey]>, shown in key
 * (= sending) order and again after every change, and a send button that stores a new one there
 * and wherever [storeElsewhere] puts it, all with the same key.
 */
abstract class ConversationActivity : ChatBaseActivity() {
    /**
     * activity_chat must hold tv_name, iv_profile, et_message, rv_chat_list, iv_send and iv_back.
     */
    override val layoutId = R.layout.activity_chat
    lateinit var etMessage: EditText
    lateinit var rvChatList: RecyclerView
    var chatList = ArrayList<GroupChatResponse>()
    var chatAdapter: RecyclerView.Adapter<*>? = null
    var receiverID = ""
    var receiverName = ""
    var receiverImage = ""
    var receiverFcmKey = ""
    var senderID = ""
    var senderName = ""
    var senderImage = ""
    var senderFcmKey = ""
    lateinit var mDatabase: DatabaseReference
    /**
     * Kept so that onDestroy can detach it. Otherwise it keeps filling this screen's list after
     * the screen is gone.
     */
    private var messageListener: ValueEventListener? = null

    /** The key under messages/ that this chat is read from and stored under. */
    protected abstract val chatKey: String
    /** The name and photo in the header. */
    protected abstract val headerName: String
    protected abstract val headerImage: String

    /** Reads this screen's own extras (the receiver's are read already). */
    protected open fun readExtras() {}

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    /** The stored message [ds] as the adapter shows it (see [storedMessage]). */
    protected abstract fun readMessage(ds: DataSnapshot): GroupChatResponse

    /** A new [message] of this chat under [key] (see [sentMessage]). */
    protected abstract fun newMessage(message: String, sendTime: String, timeStamp: Long, key: String): GroupChatResponse

    /** Stores [chat] under its [key] besides messages/<[chatKey]>. */
    protected abstract fun storeElsewhere(key: String, chat: GroupChatResponse)

    override fun onCreate(savedInstanceState: Bundle?) {
        // This injects and sets the layout, so sharedPreferences and the views can be used below.
        super.onCreate(savedInstanceState)

        // Extras may be null (e.g. a teacher without an FCM key); the readers cast every field to a
        // non-null String, so "" is stored instead.
        receiverID = intent.getStringExtra("ReceiverID") ?: ""
        receiverName = intent.getStringExtra("ReceiverName") ?: ""
        receiverImage = intent.getStringExtra("ReceiverImage") ?: ""
        receiverFcmKey = intent.getStringExtra("ReceiverFcmKey") ?: ""
        // Must run before the header is set, since headerName, headerImage and chatKey may read
        // what it stores.
        readExtras()
        // Throws if sharedPreferences was not injected.
        senderID = sharedPreferences?.getString(Constants.USERID, "")!!
        // A missing name part prints as "null" in the template and is removed here. With first
        // name "Ann" and no last name, "Ann null" becomes "Ann ".
        senderName = "${sharedPreferences?.getString(Constants.FNAME, "")} ${sharedPreferences?.getString(Constants.LNAME, "")}".replace("null", "")
        // The photo folder depends on the user type, as for users/<id> at login.
        val folder = if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 1) R.string.s3_employee else R.string.s3_student_path
        senderImage = getString(R.string.s3_baseurl) + getString(folder) + "/" + sharedPreferences?.getString(Constants.PROFILE_PHOTO, "")
        senderFcmKey = getSharedPreferences(Constants.FCMKEYSHAREDPERFRENCES, Context.MODE_PRIVATE).getString(Constants.FCMTOKEN, "")!!

        findViewById<TextView>(R.id.tv_name).text = headerName
        Glide.with(this).load(headerImage)
                .apply(RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape))
                .into(findViewById<CircleImageView>(R.id.iv_profile))
        etMessage = findViewById(R.id.et_message)
        rvChatList = findViewById(R.id.rv_chat_list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The list fills from the bottom, so the newest message sits above the input.
        layoutManager.stackFromEnd = true
        rvChatList.layoutManager = layoutManager
        chatAdapter = createAdapter()
        rvChatList.adapter = chatAdapter

        findViewById<ImageView>(R.id.iv_send).setOnClickListener { sendMessage() }

        mDatabase = FirebaseDatabase.getInstance().reference
        // mDatabase must be set before this call; sendMessage and onDestroy use it as well.
        getMessageList()
    }

    override fun onDestroy() {
        // The same path as the listener's, so chatKey must not change after onCreate.
        messageListener?.let { mDatabase.child("messages").child(chatKey).removeEventListener(it) }
        super.onDestroy()
    }

    /** Shows the chat's messages in key (= sending) order, and again after every change. */
    private fun getMessageList() {
        messageListener = mDatabase.child("messages").child(chatKey).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each change rebuilds the whole list from the snapshot. Children arrive in key
                // order, and push keys sort by creation.
                chatList.clear()
                for (ds in dataSnapshot.children) {
                    chatList.add(readMessage(ds))
                }
                chatAdapter?.notifyDataSetChanged()
                // The guard keeps an empty chat from scrolling to -1.
                if (chatList.size > 0) rvChatList.scrollToPosition(chatList.size - 1)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // On a failed read the list keeps what it last showed.
                println("The read failed: " + databaseError.code)
            }
        })
    }

    private fun sendMessage() {
        // Text that is only whitespace counts as empty.
        val message = etMessage.text.toString().trim()
        if (message.isEmpty()) {
            Toast.makeText(this, getString(R.string.str_enter_valid_data), Toast.LENGTH_SHORT).show()
            return
        }
        val timeStamp = System.currentTimeMillis()
        // Device local time to the second, next to the epoch milliseconds in timeStamp.
        val sendTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(timeStamp))
        // push() makes the key on the device without a write. The same key is reused by
        // storeElsewhere so all copies match.
        val key = mDatabase.child("messages").child(chatKey).push().key!!
        val chat = newMessage(message, sendTime, timeStamp, key)
        mDatabase.child("messages").child(chatKey).child(key).setValue(chat)
        storeElsewhere(key, chat)
        // Cleared at once; the writes above are not awaited.
        etMessage.setText("")
    }

    /** The stored message [ds]: its sides, text, times and read status, with the given other fields. */
    protected fun storedMessage(ds: DataSnapshot, groupID: String?, groupName: String?, groupImage: String?,
                                isGroup: Boolean, chatID: String, studID: String?) = GroupChatResponse(
            ds.child("receiverID").value as String?,
            ds.child("receiverName").value as String?,
            ds.child("receiverImage").value as String?,
            ds.child("receiverFcmKey").value as String?,
            ds.child("senderID").value as String?,
            ds.child("senderName").value as String?,
            ds.child("senderImage").value as String?,
            ds.child("senderFcmKey").value as String?,
            groupID, groupName, groupImage,
            ds.child("message").value as String?,
            ds.child("sendTime").value as String?,
            ds.child("timeStamp").value as Long?,
            ds.key,
            isGroup,
            chatID,
            studID,
            ds.child("readStatus").value as Boolean?
    )

    /** A new, unread [message] from this screen's sender to its receiver, with the given other fields. */
    protected fun sentMessage(message: String, sendTime: String, timeStamp: Long, key: String, groupID: String,
                              groupName: String, groupImage: String, isGroup: Boolean, studID: String) = GroupChatResponse(
            receiverID, receiverName, receiverImage, receiverFcmKey,
            senderID, senderName, senderImage, senderFcmKey,
            groupID, groupName, groupImage,
            message, sendTime, timeStamp, key, isGroup, "", studID, false
    )
}
