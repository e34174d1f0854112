/*
 * Tests the chat screens end to end under Robolectric, backed by the Firebase Realtime Database.
 * Each test logs in as the parent, reaches the chat list through the More menu, taps through the
 * contacts into a chat and sends with send. It checks what the lists show through rows and what
 * the database holds through read. Some tests first write the teacher's side themselves, her user
 * node and her messages, as the teacher's app would store them.
 */
package com.school.stjoseph

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.current
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.ChatDetailActivity
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.GroupChatActivity
import com.school.stjoseph.activity.SingleChatActivity
import com.school.stjoseph.dagger.AppModule
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.models.UserDetail
import com.school.stjoseph.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** The chat list, the contacts, a teacher's and a group's chat, a group's members, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The user id the login saved in the app's preferences; it names this parent's notification
     * node.
     */
    private fun me() = app.getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE).getString(Constants.USERID, "")!!
    /**
     * A getter, so each use takes the root of the default database instance again.
     */
    private val db get() = FirebaseDatabase.getInstance().reference
    /**
     * The teacher's user id, used for her user node and inside chat keys and notification paths.
     */
    private val TEACHER = "TCHR11mTh"

    @Before
    fun emptyDatabase() = db.removeValue()

    /** Logs in and opens the chat list (More, Chat). */
    private fun openChatList(): DashBoardActivity {
        val dashboard = AppDriver.loginAsParent()
        click(DashBoardActivity.ltMenu)
        click(find<View>(R.id.ll_chat))
        return dashboard
    }

    private fun rows(id: Int): List<View> {
        // Only the rows now attached to the list, not every adapter item, and an empty list when
        // the list is not on screen.
        val rv = find<RecyclerView>(id) ?: return emptyList()
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Fails with a NullPointerException when the row has no view with that id.
     */
    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** What the Realtime Database holds at [path], as a screen reading it once would see it. */
    private fun read(path: String): DataSnapshot {
        var snapshot: DataSnapshot? = null
        // A single read: the listener fires once and is then removed.
        db.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(e: DatabaseError) {}
        })
        // onCancelled sets nothing, so a cancelled read ends only when idleUntil gives up after 10
        // s, and then the !! below throws.
        idleUntil { snapshot != null }
        return snapshot!!
    }

    private fun send(text: String) {
        AppDriver.type(R.id.et_message, text)
        click(find<View>(R.id.iv_send))
    }

    @Test
    fun chatListStartsEmptyAndContactsListTeachersAndGroups() {
        openChatList()
        assertTrue(idleUntil { find<View>(R.id.tv_no_msg) != null })
        click(find<View>(R.id.add))
        assertTrue(idleUntil { rows(R.id.rv_chat_contact_list).any { rowText(it, R.id.tv_chat_name) == "Mary Thomas" } })
        click(find<View>(R.id.ll_group))
        assertTrue(idleUntil { rows(R.id.rv_chat_contact_list).any { rowText(it, R.id.tv_chat_name) == "Class V A" } })
    }

    @Test
    fun teacherChatSendsMessageToTeacherAndParentsAndListsIt() {
        val dashboard = openChatList()
        click(find<View>(R.id.add))
        idleUntil { rows(R.id.rv_chat_contact_list).isNotEmpty() }
        click(rows(R.id.rv_chat_contact_list).first { rowText(it, R.id.tv_chat_name) == "Mary Thomas" })
        // The student has parents, so the teacher's chat is a group of the teacher and the parents.
        assertTrue((current as GroupChatActivity).groupID.endsWith("CHAT$TEACHER"))
        // A blank message is refused with a toast and writes nothing under messages.
        send("   ")
        assertEquals(app.getString(R.string.str_enter_valid_data), ShadowToast.getTextOfLatestToast())
        assertTrue(!read("messages").exists())
        send("Hello Mrs. Thomas")
        assertTrue(idleUntil { rows(R.id.rv_chat_list).size == 1 })
        assertEquals("Hello Mrs. Thomas", rowText(rows(R.id.rv_chat_list)[0], R.id.tv_sender_message))
        // The teacher's and the mother's bells get it; the sender's does not.
        assertEquals("Hello Mrs. Thomas", read("notification/$TEACHER").children.single().child("message").value)
        assertTrue(read("notification/PRNT22gJo").exists() && !read("notification/${me()}").exists())
        // Back to the chat list: the conversation is listed with the message.
        click(find<View>(R.id.iv_back))
        // AppDriver.current follows only activities that are started, so once the chat closes it
        // is set back to the dashboard by hand.
        current = dashboard
        // This back leaves the contacts list that add opened and returns to the chat list.
        click(find<View>(R.id.iv_back))
        assertTrue(idleUntil { rows(R.id.rv_msg_windowList).size == 1 })
        // A group conversation's row puts the sender's name before the last message.
        assertEquals("John Peter : Hello Mrs. Thomas", rowText(rows(R.id.rv_msg_windowList)[0], R.id.tv_chat_msg))
    }

    @Test
    fun groupOpensItsChatAndItsMembers() {
        openChatList()
        click(find<View>(R.id.add))
        click(find<View>(R.id.ll_group))
        idleUntil { rows(R.id.rv_chat_contact_list).any { rowText(it, R.id.tv_chat_name) == "Class V A" } }
        click(rows(R.id.rv_chat_contact_list).first { rowText(it, R.id.tv_chat_name) == "Class V A" })
        assertEquals("Class V A", (current as GroupChatActivity).findViewById<TextView>(R.id.tv_name).text)
        send("Is the picnic on Friday?")
        assertTrue(idleUntil { rows(R.id.rv_chat_list).size == 1 })
        // The header of a group chat opens its member list in ChatDetailActivity.
        click(find<View>(R.id.ll_header))
        assertTrue(current is ChatDetailActivity)
        assertTrue(idleUntil { rows(R.id.rv_chat_detail_list).any { rowText(it, R.id.tv_chat_name) == "Mary Thomas" } })
        // Parents are listed by their relation to their child.
        assertNotNull(rows(R.id.rv_chat_detail_list).firstOrNull { rowText(it, R.id.tv_chat_detail) == "Father of Aaron John" })
    }

    @Test
    fun teachersMessageIsListedAndOpensTheOneToOneChatForAReply() {
        // The teacher's app: her user node, and a message to this parent as SingleChatActivity stores it.
        val parent = "PRNT21jPe"
        // Seeds her user node with name, role and status, as the teacher's app would hold it.
        db.child("users").child(TEACHER).setValue(UserDetail("Mary Thomas", "", TEACHER, "", "Teacher", "Active now"))
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // push().key makes a unique key on the client without writing anything; the same key is
        // used at all three paths.
        val key = db.push().key!!
        val msg = GroupChatResponse(parent, "John Peter", "", "", TEACHER, "Mary Thomas", "", "", "", "", "",
            "Please meet me tomorrow", now, 1L, key, false, "", "", false)
        // One copy goes under each direction's key and one on the parent's bell.
        for (path in listOf("messages/${TEACHER}to$parent", "messages/${parent}to$TEACHER", "notification/$parent"))
            db.child(path).child(key).setValue(msg)
        openChatList()
        assertTrue(idleUntil { rows(R.id.rv_msg_windowList).any { rowText(it, R.id.tv_chat_name) == "Mary Thomas" } })
        assertEquals("Please meet me tomorrow", rowText(rows(R.id.rv_msg_windowList)[0], R.id.tv_chat_msg))
        click(rows(R.id.rv_msg_windowList)[0])
        assertTrue(idleUntil { current is SingleChatActivity && rows(R.id.rv_chat_list).size == 1 })
        // A message from the other side shows in the receiver's bubble.
        assertEquals("Please meet me tomorrow", rowText(rows(R.id.rv_chat_list)[0], R.id.tv_receiver_message))
        send("Yes, I will come")
        assertTrue(idleUntil { rows(R.id.rv_chat_list).size == 2 })
        // The teacher's list (her "<id>to<parent>" key) and her bell get the reply.
        assertEquals("Yes, I will come", read("messages/${TEACHER}to$parent").children.last().child("message").value)
        // single requires the reply to be the teacher's only notification, and its senderID must
        // be this parent's id.
        assertEquals(parent, read("notification/$TEACHER").children.single().child("senderID").value)
    }

    @Test
    fun teachersMessageOnTheBellOpensTheOneToOneChat() {
        db.child("users").child(TEACHER).setValue(UserDetail("Mary Thomas", "", TEACHER, "", "Teacher", "Active now"))
        // Seeded after login, because me() is only known once the login has saved the user id.
        AppDriver.loginAsParent()
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        db.child("notification").child(me()).child("k1").setValue(GroupChatResponse(me(), "John Peter", "", "",
            TEACHER, "Mary Thomas", "", "", "", "", "", "Hello", now, 1L, "k1", false, "", "", false))
        // The bell in the dashboard's header opens the notification list.
        click(DashBoardActivity.ivNoti)
        assertTrue(idleUntil { find("Mary Thomas") != null })
        // Tapping the teacher's notification opens the one-to-one chat, titled with her name.
        click(rows(R.id.rv_notify_list).first { rowText(it, R.id.tv_notify_title).contains("Mary Thomas") })
        assertTrue(idleUntil { current is SingleChatActivity })
        assertEquals("Mary Thomas", (current as SingleChatActivity).findViewById<TextView>(R.id.tv_name).text)
    }
}
