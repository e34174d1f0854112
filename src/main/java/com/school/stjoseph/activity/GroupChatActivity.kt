package com.school.stjoseph.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.school.stjoseph.adapter.GroupChatListMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Group chat GroupID with the members ReceiverID ("id1, id2, ..."). Each message is stored once
 * under messages/<GroupID> (every member's chat list shows the group when its id is in
 * receiverID) and under notification/<member> for every other member, all with the same key.
 * The header opens the group's members (ChatDetailActivity).
 */
class GroupChatActivity : AppCompatActivity() {
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    lateinit var etMessage: EditText
    lateinit var rvChatList: RecyclerView
    var groupChatList = ArrayList<GroupChatResponse>()
    var groupChatListMessageAdapter: GroupChatListMessageAdapter? = null
    var groupID = ""
    var groupName = ""
    var groupImage = ""
    var receiverID = ""
    var receiverName = ""
    var receiverImage = ""
    var receiverFcmKey = ""
    var studID = ""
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

        // The readers cast every field to a non-null String, so a missing extra is stored as "".
        groupID = intent.getStringExtra("GroupID") ?: ""
        groupName = intent.getStringExtra("GroupName") ?: ""
        groupImage = intent.getStringExtra("GroupImage") ?: ""
        receiverID = intent.getStringExtra("ReceiverID") ?: ""
        receiverName = intent.getStringExtra("ReceiverName") ?: ""
        receiverImage = intent.getStringExtra("ReceiverImage") ?: ""
        receiverFcmKey = intent.getStringExtra("ReceiverFcmKey") ?: ""
        studID = intent.getStringExtra("StudentID") ?: ""
        senderID = sharedPreferences?.getString(Constants.USERID, "")!!
        senderName = "${sharedPreferences?.getString(Constants.FNAME, "")} ${sharedPreferences?.getString(Constants.LNAME, "")}".replace("null", "")
        // The photo folder depends on the user type, as for users/<id> at login.
        val folder = if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 1) R.string.s3_employee else R.string.s3_student_path
        senderImage = getString(R.string.s3_baseurl) + getString(folder) + "/" + sharedPreferences?.getString(Constants.PROFILE_PHOTO, "")
        senderFcmKey = getSharedPreferences(Constants.FCMKEYSHAREDPERFRENCES, Context.MODE_PRIVATE).getString(Constants.FCMTOKEN, "")!!

        findViewById<TextView>(R.id.tv_name).text = groupName
        Glide.with(this).load(groupImage)
                .apply(RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape))
                .into(findViewById<CircleImageView>(R.id.iv_profile))
        etMessage = findViewById(R.id.et_message)
        rvChatList = findViewById(R.id.rv_chat_list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.stackFromEnd = true
        rvChatList.layoutManager = layoutManager
        groupChatListMessageAdapter = GroupChatListMessageAdapter(groupChatList, this)
        rvChatList.adapter = groupChatListMessageAdapter

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_send).setOnClickListener { sendMessage() }
        findViewById<LinearLayout>(R.id.ll_header).setOnClickListener {
            val intent = Intent(this, ChatDetailActivity::class.java)
            intent.putExtra("GroupID", groupID)
            intent.putExtra("GroupName", groupName)
            intent.putExtra("GroupImage", groupImage)
            startActivity(intent)
        }

        mDatabase = FirebaseDatabase.getInstance().reference
        getMessageList()
    }

    /** Shows the group's messages in key (= sending) order, and again after every change. */
    private fun getMessageList() {
        mDatabase.child("messages").child(groupID).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                groupChatList.clear()
                for (ds in dataSnapshot.children) {
                    groupChatList.add(GroupChatResponse(
                            ds.child("receiverID").value as String?,
                            ds.child("receiverName").value as String?,
                            ds.child("receiverImage").value as String?,
                            ds.child("receiverFcmKey").value as String?,
                            ds.child("senderID").value as String?,
                            ds.child("senderName").value as String?,
                            ds.child("senderImage").value as String?,
                            ds.child("senderFcmKey").value as String?,
                            ds.child("groupID").value as String?,
                            ds.child("groupName").value as String?,
                            ds.child("groupImage").value as String?,
                            ds.child("message").value as String?,
                            ds.child("sendTime").value as String?,
                            ds.child("timeStamp").value as Long?,
                            ds.key,
                            true,
                            "",
                            ds.child("studID").value as String?,
                            ds.child("readStatus").value as Boolean?
                    ))
                }
                groupChatListMessageAdapter?.notifyDataSetChanged()
                if (groupChatList.size > 0) rvChatList.scrollToPosition(groupChatList.size - 1)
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
        val key = mDatabase.child("messages").child(groupID).push().key!!
        val chat = GroupChatResponse(
                receiverID, receiverName, receiverImage, receiverFcmKey,
                senderID, senderName, senderImage, senderFcmKey,
                groupID, groupName, groupImage,
                message, sendTime, timeStamp, key, true, "", studID, false
        )
        mDatabase.child("messages").child(groupID).child(key).setValue(chat)
        for (memberID in receiverID.split(",").map { it.trim() }) {
            if (memberID.isNotEmpty() && memberID != senderID) {
                mDatabase.child("notification").child(memberID).child(key).setValue(chat)
            }
        }
        etMessage.setText("")
    }
}
