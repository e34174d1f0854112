package com.school.stjoseph.activity

import com.google.firebase.database.DataSnapshot
import com.school.stjoseph.adapter.SingleChatListMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse

/**
 * One-to-one chat with ReceiverID. Each message is stored under messages/<me>to<receiver> and
 * messages/<receiver>to<me> (the chat lists of both sides read the key "<own id>to<partner>") and
 * under notification/<receiver> (the receiver's notification list), all with the same key.
 */
class SingleChatActivity : ConversationActivity() {
    /**
     * For example, sender "12" and receiver "34" give messages/12to34 here, and storeElsewhere
     * writes messages/34to12.
     */
    override val chatKey get() = "${senderID}to${receiverID}"
    override val headerName get() = receiverName
    override val headerImage get() = receiverImage

    override fun inject() = EdukoolApplication.getContext().component.inject(this)

    override fun createAdapter() = SingleChatListMessageAdapter(chatList, this)

    override fun readMessage(ds: DataSnapshot) = storedMessage(ds, "", "", "", false, receiverID, "")

    override fun newMessage(message: String, sendTime: String, timeStamp: Long, key: String) =
            sentMessage(message, sendTime, timeStamp, key, "", "", "", false, "")

    /**
     * setValue replaces what is at the key, so resending with the same key overwrites the copies
     * instead of adding more. The two writes are separate, not one atomic update.
     */
    override fun storeElsewhere(key: String, chat: GroupChatResponse) {
        mDatabase.child("messages").child("${receiverID}to${senderID}").child(key).setValue(chat)
        mDatabase.child("notification").child(receiverID).child(key).setValue(chat)
    }
}
