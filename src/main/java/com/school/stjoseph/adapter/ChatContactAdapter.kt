/*
 * Shows a chat contact list in one of two modes, picked by chatTab: mode 1 lists teachers and mode
 * 2 lists chat groups. Each row shows a name, an optional detail line and a round photo that Glide
 * loads from an S3 base URL built from string resources. Tapping a row gathers receiver IDs,
 * names, photo URLs and FCM keys. It then starts SingleChatActivity or GroupChatActivity, passing
 * those lists as comma-separated string extras. The constructor used decides which list is filled,
 * and getItemCount and onBindViewHolder both read only the list that matches chatTab.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.GroupChatActivity
import com.school.stjoseph.activity.SingleChatActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.ChatContactFragment
import com.school.stjoseph.models.GroupListforChatResponse.ChatGroupList
import com.school.stjoseph.models.TeachersListforChatResponse.ChatParentsList
import com.school.stjoseph.models.TeachersListforChatResponse.ChatTeachersList
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Arrays
import javax.inject.Inject

/**
 * Which secondary constructor is called sets the mode: the teacher/parent constructor is meant for
 * chatTab 1 and the group constructor for chatTab 2, while the lists it does not set stay empty.
 */
class ChatContactAdapter : RecyclerView.Adapter<ChatContactAdapter.ViewHolder> {

    /**
     * Filled by setter injection at the start of every onBindViewHolder, so it is null until the
     * first row is bound.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Reassigned from sharedPreferences on every bind.
     */
    var editor: SharedPreferences.Editor? = null
    /**
     * Read only when chatTab is 1; each row is one teacher.
     */
    private var chatTeachersList: ArrayList<ChatTeachersList>? = ArrayList()
    /**
     * Only element 0 is read, as the parents and guardian of the student whose teachers are
     * listed; when null or empty, a teacher tap opens a one-to-one chat.
     */
    private var chatParentsList: ArrayList<ChatParentsList>? = ArrayList()
    /**
     * Read only when chatTab is 2; each row is one group.
     */
    private var chatGroupsList: ArrayList<ChatGroupList>? = ArrayList()
    /**
     * 1 selects teachers and 2 selects groups; any other value makes getItemCount return 0, so no
     * row is ever bound.
     */
    private var chatTab: Int? = 0
    /**
     * Sent only in group mode, as the "StudentID" extra converted to a string.
     */
    private var studID: Int? = 0
    private var context: Context? = null
    var addTouchListen1: AddTouchListen1? = null
    private lateinit var chatContactFragment: ChatContactFragment

    /**
     * Holds the three views of item_chat_contact, looked up once when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_profile = itemView.findViewById<CircleImageView>(R.id.iv_profile)
        var tv_chat_name = itemView.findViewById<View>(R.id.tv_chat_name) as TextView
        var tv_chat_detail = itemView.findViewById<View>(R.id.tv_chat_detail) as TextView
    }

    /**
     * Leaves chatTab at 0, so an adapter built this way shows no rows until the fields are set
     * some other way.
     */
    constructor()

    /**
     * Teacher mode: rows come from chatTeachersList, and chatParentsList decides whether a tap
     * opens a group chat or a single chat.
     */
    constructor(context: Context?, chatTeachersList: ArrayList<ChatTeachersList>?, chatParentsList: ArrayList<ChatParentsList>?, chatTab: Int?, studID: Int) : this() {
        this.context = context
        this.chatTeachersList = chatTeachersList
        this.chatParentsList = chatParentsList
        this.chatTab = chatTab
        this.studID = studID
    }

    /**
     * Group mode: rows come from chatGroupsList.
     */
    constructor(context: Context?, chatTab: Int?, chatGroupsList: ArrayList<ChatGroupList>?, studID: Int) : this() {
        this.chatGroupsList = chatGroupsList
        this.context = context
        this.chatTab = chatTab
        this.studID = studID
    }

    /**
     * Binds the row according to chatTab and sets a click listener that starts the chat screen
     * matching the row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Must run before the next line: injection is what fills sharedPreferences, and without it
        // the !! would throw.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()

        // Shared by both modes: circular_shape is shown while the photo loads and when loading
        // fails, and both the original and the decoded image are cached on disk.
        val requestOptions = RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
        when {
            chatTab == 1 -> {
                val chatTeacher = chatTeachersList!![position]

                holder.tv_chat_name.text = chatTeacher.fname + " " + chatTeacher.lname
                // Teacher rows have no detail line; group rows set it back to VISIBLE.
                holder.tv_chat_detail.visibility = View.GONE

                // Employee photos sit under the employee path and parent or student photos under
                // the student path, each joined to the photo name with a "/".
                val urlEmp = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_employee) + "/"
                val urlPar = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_student_path) + "/"
                Glide.with(context!!).load(urlEmp + chatTeacher.emp_photo).apply(requestOptions).into(holder.iv_profile)

                // The receiver lists are rebuilt on each tap from the current contents of
                // chatParentsList, not copied at bind time.
                holder.itemView.setOnClickListener {
                    val receiverID = ArrayList<String>() //ParentID
                    val receiverName = ArrayList<String>() //ParentName
                    val receiverImage = ArrayList<String>() //ParentImage
                    val receiverFcmKey = ArrayList<String>() //ParentFcmKey
                    receiverID.clear()
                    receiverName.clear()
                    receiverImage.clear()
                    receiverFcmKey.clear()

                    if (chatParentsList != null && chatParentsList!!.size > 0) {
                        // The teacher is always the first receiver, so the receiver list size
                        // below is at least 1.
                        receiverID.add(chatTeacher.teacherEncryptedID!!)
                        receiverName.add(chatTeacher.fname + " " + chatTeacher.lname)
                        receiverImage.add(urlEmp + chatTeacher.emp_photo)
                        receiverFcmKey.add(chatTeacher.fcm_key!!)

                        // The father is added only when fatherDetails has an entry. His FCM key is
                        // added only when non-null, so receiverFcmKey can hold fewer entries than
                        // receiverID and its positions need not match.
                        if (chatParentsList!![0].fatherDetails != null &&
                                chatParentsList!![0].fatherDetails!!.isNotEmpty()) {
                            receiverID.add(chatParentsList!![0].fatherEncryptedID!!)
                            receiverName.add(chatParentsList!![0].fatherDetails!![0].fname!!)
                            receiverImage.add(urlPar + chatParentsList!![0].fatherDetails!![0].photo)
                            if (chatParentsList!![0].fatherDetails!![0].fcm_key != null) {
                                receiverFcmKey.add(chatParentsList!![0].fatherDetails!![0].fcm_key!!)
                            }
                        }
                        // Same rules as for the father, applied to the mother.
                        if (chatParentsList!![0].motherDetails != null &&
                                chatParentsList!![0].motherDetails!!.isNotEmpty()) {
                            receiverID.add(chatParentsList!![0].motherEncryptedID!!)
                            receiverName.add(chatParentsList!![0].motherDetails!![0].fname!!)
                            receiverImage.add(urlPar + chatParentsList!![0].motherDetails!![0].photo)
                            if (chatParentsList!![0].motherDetails!![0].fcm_key != null) {
                                receiverFcmKey.add(chatParentsList!![0].motherDetails!![0].fcm_key!!)
                            }
                        }
                        // The guardian ID is added only when it is not already in the list, for
                        // example when the guardian is also the father. Name, photo and key are
                        // then added only when the guardian ID differs from the father's ID and
                        // guardianDetails has an entry, so receiverID can end up longer than
                        // receiverName.
                        if (!receiverID.contains(chatParentsList!![0].guardianEncryptedID!!)) {
                            receiverID.add(chatParentsList!![0].guardianEncryptedID!!)
                            if (chatParentsList!![0].fatherEncryptedID != chatParentsList!![0].guardianEncryptedID &&
                                    chatParentsList!![0].guardianDetails != null &&
                                    chatParentsList!![0].guardianDetails!!.isNotEmpty()) {
                                receiverName.add(chatParentsList!![0].guardianDetails!![0].fname!!)
                                receiverImage.add(urlPar + chatParentsList!![0].guardianDetails!![0].photo)
                                if (chatParentsList!![0].guardianDetails!![0].fcm_key != null) {
                                    receiverFcmKey.add(chatParentsList!![0].guardianDetails!![0].fcm_key!!)
                                }
                            } else if (chatParentsList!![0].motherEncryptedID != chatParentsList!![0].guardianEncryptedID &&
                                    chatParentsList!![0].fatherEncryptedID != chatParentsList!![0].guardianEncryptedID &&
                                    chatParentsList!![0].guardianDetails != null &&
                                    chatParentsList!![0].guardianDetails!!.isNotEmpty()) {
                                receiverName.add(chatParentsList!![0].guardianDetails!![0].fname!!)
                                receiverImage.add(urlPar + chatParentsList!![0].guardianDetails!![0].photo)
                                if (chatParentsList!![0].guardianDetails!![0].fcm_key != null) {
                                    receiverFcmKey.add(chatParentsList!![0].guardianDetails!![0].fcm_key!!)
                                }
                            }
                        }

                        // Several receivers: open a group chat of the teacher and the student's parents
                        if (receiverID.size > 1) {
                            val intent = Intent(context, GroupChatActivity::class.java)
                            // Built from the student and the teacher, so the same pair always
                            // gives the same ID, e.g. studID 42 and teacher ID "t9" give
                            // "42CHATt9".
                            intent.putExtra("GroupID", chatParentsList!![0].studID.toString() + "CHAT" + chatTeacher.teacherEncryptedID)
                            intent.putExtra("GroupName", chatParentsList!![0].fname + " " + chatParentsList!![0].lname)
                            intent.putExtra("GroupImage", urlPar + chatParentsList!![0].student_photo)
                            // arrayOf wraps the whole list as a single element, so Arrays.toString
                            // gives "[[a, b]]", and removing every bracket leaves "a, b". Entries
                            // are therefore separated by ", ".
                            intent.putExtra("ReceiverID", Arrays.toString(arrayOf(receiverID)).replace("[\\[\\]]".toRegex(), ""))
                            intent.putExtra("ReceiverName", Arrays.toString(arrayOf(receiverName)).replace("[\\[\\]]".toRegex(), ""))
                            intent.putExtra("ReceiverImage", Arrays.toString(arrayOf(receiverImage)).replace("[\\[\\]]".toRegex(), ""))
                            intent.putExtra("ReceiverFcmKey", Arrays.toString(arrayOf(receiverFcmKey)).replace("[\\[\\]]".toRegex(), ""))
                            context!!.startActivity(intent)
                        } else {
                            val intent = Intent(context, SingleChatActivity::class.java)
                            intent.putExtra("ReceiverID", chatTeacher.teacherEncryptedID)
                            intent.putExtra("ReceiverName", chatTeacher.fname + " " + chatTeacher.lname)
                            intent.putExtra("ReceiverImage", urlEmp + chatTeacher.emp_photo)
                            intent.putExtra("ReceiverFcmKey", chatTeacher.fcm_key)
                            context!!.startActivity(intent)
                        }
                    } else {
                        val intent = Intent(context, SingleChatActivity::class.java)
                        intent.putExtra("ReceiverID", chatTeacher.teacherEncryptedID)
                        intent.putExtra("ReceiverName", chatTeacher.fname + " " + chatTeacher.lname)
                        intent.putExtra("ReceiverImage", urlEmp + chatTeacher.emp_photo)
                        intent.putExtra("ReceiverFcmKey", chatTeacher.fcm_key)
                        context!!.startActivity(intent)
                    }
                }
            }

            // Group rows: the detail line lists every student and then every staff member.
            chatTab == 2 -> {
                holder.tv_chat_name.text = chatGroupsList!![position].group_name

                // Each name ends with a comma, trailing one included, e.g. students Ann Lee and
                // staff Tom Ray give "Ann Lee,Tom Ray,".
                var chatDetail = ""
                if (chatGroupsList!![position].studentDetails != null &&
                        chatGroupsList!![position].studentDetails!!.size > 0) {
                    for (i in 0 until chatGroupsList!![position].studentDetails!!.size) {
                        chatDetail += chatGroupsList!![position].studentDetails!![i].fname + " " + chatGroupsList!![position].studentDetails!![i].lname + ","
                    }
                }
                if (chatGroupsList!![position].staffDetails != null &&
                        chatGroupsList!![position].staffDetails!!.size > 0) {
                    for (i in 0 until chatGroupsList!![position].staffDetails!!.size) {
                        chatDetail += chatGroupsList!![position].staffDetails!![i].fname + " " + chatGroupsList!![position].staffDetails!![i].lname + ","
                    }
                }
                holder.tv_chat_detail.visibility = View.VISIBLE
                holder.tv_chat_detail.text = chatDetail

                val url = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_group_path) + "/"
                Glide.with(context!!).load(url + chatGroupsList!![position].groupicon).apply(requestOptions).into(holder.iv_profile)

                // Unlike teacher mode, these lists are built at bind time, and the click listener
                // below uses them as they are.
                val receiverID = ArrayList<String>() //UserID
                val receiverName = ArrayList<String>() //UserName
                val receiverImage = ArrayList<String>() //UserImage
                val receiverFcmKey = ArrayList<String>() //UserFcmKey
                receiverID.clear()
                receiverName.clear()
                receiverImage.clear()
                receiverFcmKey.clear()

                val urlEmp = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_employee) + "/"
                val urlPar = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_student_path) + "/"
                if (chatGroupsList!![position].studentDetails != null &&
                        chatGroupsList!![position].studentDetails!!.size > 0) {
                    for (i in 0 until chatGroupsList!![position].studentDetails!!.size) {
                        // The student's name is added to receiverName but no student ID goes into
                        // receiverID, so the two lists differ in length. Any "null" text in the
                        // joined name is removed.
                        receiverName.add((chatGroupsList!![position].studentDetails!![i].fname + " " + chatGroupsList!![position].studentDetails!![i].lname).replace("null", ""))
                        // Here fatherDetails is a single object, not a list as in teacher mode.
                        // The contains check adds each parent only once, so siblings in the same
                        // group do not repeat their shared parents.
                        if (chatGroupsList!![position].studentDetails!![i].fatherDetails != null &&
                                !receiverID.contains(chatGroupsList!![position].studentDetails!![i].fatherEncryptedID!!)) {
                            receiverID.add(chatGroupsList!![position].studentDetails!![i].fatherEncryptedID!!)
                            receiverName.add(chatGroupsList!![position].studentDetails!![i].fatherDetails!!.fname!!)
                            receiverImage.add(urlPar + chatGroupsList!![position].studentDetails!![i].fatherDetails!!.photo)
                            if (chatGroupsList!![position].studentDetails!![i].fatherDetails!!.fcm_key != null) {
                                receiverFcmKey.add(chatGroupsList!![position].studentDetails!![i].fatherDetails!!.fcm_key!!)
                            }
                        }
                        if (chatGroupsList!![position].studentDetails!![i].motherDetails != null &&
                                !receiverID.contains(chatGroupsList!![position].studentDetails!![i].motherEncryptedID!!)) {
                            receiverID.add(chatGroupsList!![position].studentDetails!![i].motherEncryptedID!!)
                            receiverName.add(chatGroupsList!![position].studentDetails!![i].motherDetails!!.fname!!)
                            receiverImage.add(urlPar + chatGroupsList!![position].studentDetails!![i].motherDetails!!.photo)
                            if (chatGroupsList!![position].studentDetails!![i].motherDetails!!.fcm_key != null) {
                                receiverFcmKey.add(chatGroupsList!![position].studentDetails!![i].motherDetails!!.fcm_key!!)
                            }
                        }
                        // Guardians follow the same rule, so a guardian who is also a father or
                        // mother already added is skipped.
                        if (chatGroupsList!![position].studentDetails!![i].guardianDetails != null &&
                                !receiverID.contains(chatGroupsList!![position].studentDetails!![i].guardianEncryptedID!!)) {
                            receiverID.add(chatGroupsList!![position].studentDetails!![i].guardianEncryptedID!!)
                            receiverName.add(chatGroupsList!![position].studentDetails!![i].guardianDetails!!.fname!!)
                            receiverImage.add(urlPar + chatGroupsList!![position].studentDetails!![i].guardianDetails!!.photo)
                            if (chatGroupsList!![position].studentDetails!![i].guardianDetails!!.fcm_key != null) {
                                receiverFcmKey.add(chatGroupsList!![position].studentDetails!![i].guardianDetails!!.fcm_key!!)
                            }
                        }
                    }
                }
                // Staff are added after all parents, skipping any ID that is already present.
                if (chatGroupsList!![position].staffDetails != null &&
                        chatGroupsList!![position].staffDetails!!.size > 0) {
                    for (i in 0 until chatGroupsList!![position].staffDetails!!.size) {
                        if (!receiverID.contains(chatGroupsList!![position].staffDetails!![i].teacherEncryptedID!!)) {
                            receiverID.add(chatGroupsList!![position].staffDetails!![i].teacherEncryptedID!!)
                            receiverName.add((chatGroupsList!![position].staffDetails!![i].fname + " " + chatGroupsList!![position].staffDetails!![i].lname).replace("null", ""))
                            receiverImage.add(urlEmp + chatGroupsList!![position].staffDetails!![i].emp_photo)
                            if (chatGroupsList!![position].staffDetails!![i].fcm_key != null) {
                                receiverFcmKey.add(chatGroupsList!![position].staffDetails!![i].fcm_key!!)
                            }
                        }
                    }
                }
                // Opens the group chat by the group's own encrypted ID and passes the receiver
                // lists built above, flattened the same way as in teacher mode.
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, GroupChatActivity::class.java)
                    intent.putExtra("GroupID", chatGroupsList!![position].encryptedGroupID)
                    intent.putExtra("GroupName", chatGroupsList!![position].group_name)
                    intent.putExtra("GroupImage", url + chatGroupsList!![position].groupicon)
                    intent.putExtra("ReceiverID", Arrays.toString(arrayOf(receiverID)).replace("[\\[\\]]".toRegex(), ""))
                    intent.putExtra("ReceiverName", Arrays.toString(arrayOf(receiverName)).replace("[\\[\\]]".toRegex(), ""))
                    intent.putExtra("ReceiverImage", Arrays.toString(arrayOf(receiverImage)).replace("[\\[\\]]".toRegex(), ""))
                    intent.putExtra("ReceiverFcmKey", Arrays.toString(arrayOf(receiverFcmKey)).replace("[\\[\\]]".toRegex(), ""))
                    intent.putExtra("StudentID", studID.toString())
                    context!!.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_contact, parent, false)
        return ViewHolder(view)
    }

    /**
     * Uses the list that matches chatTab; any other tab value gives 0 rows.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (chatTab == 1) {
            size = chatTeachersList!!.size
        } else if (chatTab == 2) {
            size = chatGroupsList!!.size
        }
        return size
    }

    /**
     * Stores the callback in addTouchListen1.
     */
    fun setOnClickListen1(addTouchListen: AddTouchListen1) {
        this.addTouchListen1 = addTouchListen
    }

    /**
     * Each position gets its own view type, so a holder bound for one row is not reused for
     * another. RecyclerView keeps a separate recycled pool for each position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Callback that receives the position of a touched row.
     */
    interface AddTouchListen1 {
        fun onTouchClick1(position: Int)
    }
}
