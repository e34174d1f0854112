package com.school.stjoseph.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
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
import com.school.stjoseph.adapter.SingleChatListMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * One-to-one chat with ReceiverID. Each message is stored under messages/<me>to<receiver> and
 * messages/<receiver>to<me> (the chat lists of both sides read the key "<own id>to<partner>") and
 * under notification/<receiver> (the receiver's notification list), all with the same key.
 */
class SingleChatActivity : AppCompatActivity() {
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    lateinit var etMessage: EditText
    lateinit var rvChatList: RecyclerView
    var singleChatList = ArrayList<GroupChatResponse>()
    var singleChatListMessageAdapter: SingleChatListMessageAdapter? = null
    var receiverID = ""
    var receiverName = ""
    var receiverImage = ""
    var receiverFcmKey = ""
    var senderID = ""
    var senderName = ""
    var senderImage = ""
    var senderFcmKey = ""
    lateinit var mDatabase: DatabaseReference

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_chat)

        // Extras may be null (e.g. a teacher without an FCM key); the readers cast every field to a
        // non-null String, so "" is stored instead.
        receiverID = intent.getStringExtra("ReceiverID") ?: ""
        receiverName = intent.getStringExtra("ReceiverName") ?: ""
        receiverImage = intent.getStringExtra("ReceiverImage") ?: ""
        receiverFcmKey = intent.getStringExtra("ReceiverFcmKey") ?: ""
        senderID = sharedPreferences?.getString(Constants.USERID, "")!!
        senderName = "${sharedPreferences?.getString(Constants.FNAME, "")} ${sharedPreferences?.getString(Constants.LNAME, "")}".replace("null", "")
        // The photo folder depends on the user type, as for users/<id> at login.
        val folder = if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 1) R.string.s3_employee else R.string.s3_student_path
        senderImage = getString(R.string.s3_baseurl) + getString(folder) + "/" + sharedPreferences?.getString(Constants.PROFILE_PHOTO, "")
        senderFcmKey = getSharedPreferences(Constants.FCMKEYSHAREDPERFRENCES, Context.MODE_PRIVATE).getString(Constants.FCMTOKEN, "")!!

        findViewById<TextView>(R.id.tv_name).text = receiverName
        Glide.with(this).load(receiverImage)
                .apply(RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape))
                .into(findViewById<CircleImageView>(R.id.iv_profile))
        etMessage = findViewById(R.id.et_message)
        rvChatList = findViewById(R.id.rv_chat_list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.stackFromEnd = true
        rvChatList.layoutManager = layoutManager
        singleChatListMessageAdapter = SingleChatListMessageAdapter(singleChatList, this)
        rvChatList.adapter = singleChatListMessageAdapter

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_send).setOnClickListener { sendMessage() }

        mDatabase = FirebaseDatabase.getInstance().reference
        getMessageList()
    }

    /** Shows the conversation in key (= sending) order, and again after every change. */
    private fun getMessageList() {
        mDatabase.child("messages").child("${senderID}to${receiverID}")
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        singleChatList.clear()
                        for (ds in dataSnapshot.children) {
                            singleChatList.add(GroupChatResponse(
                                    ds.child("receiverID").value as String?,
                                    ds.child("receiverName").value as String?,
                                    ds.child("receiverImage").value as String?,
                                    ds.child("receiverFcmKey").value as String?,
                                    ds.child("senderID").value as String?,
                                    ds.child("senderName").value as String?,
                                    ds.child("senderImage").value as String?,
                                    ds.child("senderFcmKey").value as String?,
                                    "", "", "",
                                    ds.child("message").value as String?,
                                    ds.child("sendTime").value as String?,
                                    ds.child("timeStamp").value as Long?,
                                    ds.key,
                                    false,
                                    receiverID,
                                    "",
                                    ds.child("readStatus").value as Boolean?
                            ))
                        }
                        singleChatListMessageAdapter?.notifyDataSetChanged()
                        if (singleChatList.size > 0) rvChatList.scrollToPosition(singleChatList.size - 1)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        println("The read failed: " + databaseError.code)
                    }
                })
    }

    private fun sendMessage() {
        val message = etMessage.text.toString().trim()
        if (message.isEmpty()) {
            Toast.makeText(this, getString(R.string.str_enter_valid_data), Toast.LENGTH_SHORT).show()
            return
        }
        val timeStamp = System.currentTimeMillis()
        val sendTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(timeStamp))
        val key = mDatabase.child("messages").child("${senderID}to${receiverID}").push().key!!
        val chat = GroupChatResponse(
                receiverID, receiverName, receiverImage, receiverFcmKey,
                senderID, senderName, senderImage, senderFcmKey,
                "", "", "",
                message, sendTime, timeStamp, key, false, "", "", false
        )
        mDatabase.child("messages").child("${senderID}to${receiverID}").child(key).setValue(chat)
        mDatabase.child("messages").child("${receiverID}to${senderID}").child(key).setValue(chat)
        mDatabase.child("notification").child(receiverID).child(key).setValue(chat)
        etMessage.setText("")
    }
}
