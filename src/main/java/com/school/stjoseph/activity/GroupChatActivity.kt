package com.school.stjoseph.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.google.firebase.database.DataSnapshot
import com.school.stjoseph.R
import com.school.stjoseph.adapter.GroupChatListMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse

/**
 * Group chat GroupID with the members ReceiverID ("id1, id2, ..."). Each message is stored once
 * under messages/<GroupID> (every member's chat list shows the group when its id is in
 * receiverID) and under notification/<member> for every other member, all with the same key.
 * The header opens the group's members (ChatDetailActivity).
 */
class GroupChatActivity : ConversationActivity() {
    var groupID = ""
    var groupName = ""
    var groupImage = ""
    var studID = ""

    /**
     * The group's messages are read and stored under messages/<GroupID>.
     */
    override val chatKey get() = groupID
    override val headerName get() = groupName
    override val headerImage get() = groupImage

    /**
     * Uses the component's inject for GroupChatActivity, so the base class's fields get set.
     */
    override fun inject() = EdukoolApplication.getContext().component.inject(this)

    // The readers cast every field to a non-null String, so a missing extra is stored as "".
    override fun readExtras() {
        groupID = intent.getStringExtra("GroupID") ?: ""
        groupName = intent.getStringExtra("GroupName") ?: ""
        groupImage = intent.getStringExtra("GroupImage") ?: ""
        studID = intent.getStringExtra("StudentID") ?: ""
    }

    override fun createAdapter() = GroupChatListMessageAdapter(chatList, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ll_header is part of activity_chat.
        findViewById<LinearLayout>(R.id.ll_header).setOnClickListener {
            val intent = Intent(this, ChatDetailActivity::class.java)
            intent.putExtra("GroupID", groupID)
            intent.putExtra("GroupName", groupName)
            intent.putExtra("GroupImage", groupImage)
            startActivity(intent)
        }
    }

    override fun readMessage(ds: DataSnapshot) = storedMessage(ds,
            ds.child("groupID").value as String?,
            ds.child("groupName").value as String?,
            ds.child("groupImage").value as String?,
            true, "", ds.child("studID").value as String?)

    override fun newMessage(message: String, sendTime: String, timeStamp: Long, key: String) =
            sentMessage(message, sendTime, timeStamp, key, groupID, groupName, groupImage, true, studID)

    override fun storeElsewhere(key: String, chat: GroupChatResponse) {
        // "a, b,c" gives "a", "b", "c". Empty entries and the sender are skipped, so the sender
        // gets no notification copy.
        for (memberID in receiverID.split(",").map { it.trim() }) {
            if (memberID.isNotEmpty() && memberID != senderID) {
                mDatabase.child("notification").child(memberID).child(key).setValue(chat)
            }
        }
    }
}
