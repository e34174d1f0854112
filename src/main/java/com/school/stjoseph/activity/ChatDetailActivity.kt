/*
 * Builds a read-only list of the people in one chat from the school API, choosing which endpoint
 * to ask from the shape of the GroupID extra. onCreate reads the extras and connects the header
 * and the RecyclerView to chatDetailList. If the network is up, it then shows the progress dialog
 * and starts one of the two requests. Both requests share inputParms and dismiss the dialog first
 * thing in each callback. Each callback appends ChatDetail rows to the list the adapter already
 * holds and redraws once at the end, so the list and adapter must exist before the request starts.
 */
package com.school.stjoseph.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.adapter.ChatDetailAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.ChatDetail
import com.school.stjoseph.models.GroupListforChatResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.TeachersListforChatResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import com.school.stjoseph.utils.Util
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * The members of the group chat GroupID, opened from the group chat's header. A group of the
 * groups tab is looked up in getGroupsListforChat; a teacher's chat with the student's parents
 * ("<studID>CHAT<teacherID>", made by ChatContactAdapter) in getTeachersListforChat.
 */
class ChatDetailActivity : AppCompatActivity() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var mDialog: ProgressDialog? = null
    /**
     * ChatDetailAdapter holds this list by reference, and the callbacks only append to it, so new
     * rows appear after notifyDataSetChanged without a new adapter.
     */
    var chatDetailList = ArrayList<ChatDetail>()
    lateinit var chatDetailAdapter: ChatDetailAdapter
    /**
     * This is empty when the extra is missing; an empty id contains no "CHAT" and matches no
     * encryptedGroupID, so the group lookup then yields no rows.
     */
    var groupID = ""
    var urlEmp = ""
    var urlPar = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_chat_detail)

        groupID = intent.getStringExtra("GroupID") ?: ""
        // Photo URLs are these prefixes plus the file name from the response: staff photos come
        // from the employee folder and parents' photos from the student path, e.g. urlPar +
        // "p1.jpg".
        urlEmp = getString(R.string.s3_baseurl) + getString(R.string.s3_employee) + "/"
        urlPar = getString(R.string.s3_baseurl) + getString(R.string.s3_student_path) + "/"
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("GroupName")
        Glide.with(this).load(intent.getStringExtra("GroupImage"))
                .apply(RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape))
                .into(findViewById<CircleImageView>(R.id.iv_profile))
        val rvChatDetailList = findViewById<RecyclerView>(R.id.rv_chat_detail_list)
        rvChatDetailList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        chatDetailAdapter = ChatDetailAdapter(chatDetailList, this)
        rvChatDetailList.adapter = chatDetailAdapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        mDialog = ProgressDialog(this)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is indeterminate and not cancelable, so the user waits until a callback
        // dismisses it.
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        if (Util.isNetworkAvailable()) {
            mDialog?.show()
            // This is set after show() because the dialog installs its own layout when first
            // shown, which would otherwise replace this one.
            mDialog?.setContentView(R.layout.custom_progress_view)
            // For example, "12CHATab9" goes to the teacher lookup, and a plain group id without
            // "CHAT" goes to the group lookup.
            if (groupID.contains("CHAT")) getTeacherChatMembers() else getGroupMembers()
        } else {
            // Offline, nothing is requested and the list stays empty.
            Toast.makeText(this, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    private fun inputParms(): InputParms {
        val parms = InputParms()
        // Missing preferences default to 0 or ""; the ids are sent as strings except studID, which
        // is an Int.
        parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
        parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
        parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
        parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
        return parms
    }

    /** The teacher after "CHAT", then the student's father, mother and guardian, each once. */
    private fun getTeacherChatMembers() {
        edukoolAPI?.getTeachersListforChat(inputParms())?.enqueue(object : Callback<TeachersListforChatResponse> {
            override fun onResponse(call: Call<TeachersListforChatResponse>, response: Response<TeachersListforChatResponse>) {
                mDialog?.dismiss()
                // A response with no body, as Retrofit gives for an HTTP error, ends here with the
                // dialog already dismissed and no message shown.
                val body = response.body() ?: return
                if (body.status != Util.STATUS_SUCCESS) {
                    Toast.makeText(this@ChatDetailActivity, body.message, Toast.LENGTH_SHORT).show()
                    return
                }
                for (teacher in body.chatTeachersList ?: ArrayList()) {
                    // This matches the part after the first "CHAT": with GroupID "12CHATab9", only
                    // a teacher whose encrypted id is "ab9" is added, once per matching entry.
                    if (teacher.teacherEncryptedID == groupID.substringAfter("CHAT")) {
                        chatDetailList.add(ChatDetail("${teacher.fname} ${teacher.lname}", urlEmp + teacher.emp_photo, "Teacher", ""))
                    }
                }
                // Only the first parents entry is used, and within it only the first father,
                // mother and guardian record.
                val parents = body.chatParentsList?.firstOrNull()
                if (parents != null) {
                    val student = "${parents.fname} ${parents.lname}"
                    // ids.add returns false for an id already seen, so a parent listed as both
                    // father and guardian under the same encrypted id is shown once, as father. A
                    // null id also counts as an id, so only the first parent with a null id is
                    // added.
                    val ids = HashSet<String?>()
                    val father = parents.fatherDetails?.firstOrNull()
                    if (father != null && ids.add(parents.fatherEncryptedID)) chatDetailList.add(ChatDetail(father.fname, urlPar + father.photo, father.Type, student))
                    val mother = parents.motherDetails?.firstOrNull()
                    if (mother != null && ids.add(parents.motherEncryptedID)) chatDetailList.add(ChatDetail(mother.fname, urlPar + mother.photo, mother.Type, student))
                    val guardian = parents.guardianDetails?.firstOrNull()
                    if (guardian != null && ids.add(parents.guardianEncryptedID)) chatDetailList.add(ChatDetail(guardian.fname, urlPar + guardian.photo, guardian.Type, student))
                }
                // The list is redrawn once after all rows are added, even when none were added.
                chatDetailAdapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<TeachersListforChatResponse>, t: Throwable) {
                mDialog?.dismiss()
                Toast.makeText(this@ChatDetailActivity, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Every student's father, mother and guardian (each parent once), then the staff. */
    private fun getGroupMembers() {
        edukoolAPI?.getGroupsListforChat(inputParms())?.enqueue(object : Callback<GroupListforChatResponse> {
            override fun onResponse(call: Call<GroupListforChatResponse>, response: Response<GroupListforChatResponse>) {
                mDialog?.dismiss()
                val body = response.body() ?: return
                if (body.status != Util.STATUS_SUCCESS) {
                    Toast.makeText(this@ChatDetailActivity, body.message, Toast.LENGTH_SHORT).show()
                    return
                }
                // If no group has this encrypted id, group is null and both loops below run over
                // empty lists.
                val group = body.chatGroupList?.firstOrNull { it.encryptedGroupID == groupID }
                // This set is shared across all students, so a father of two students in the group
                // appears once, labelled with the first student's name.
                val ids = HashSet<String?>()
                for (s in group?.studentDetails ?: ArrayList()) {
                    val student = "${s.fname} ${s.lname}"
                    val father = s.fatherDetails
                    if (father != null && ids.add(s.fatherEncryptedID)) chatDetailList.add(ChatDetail(father.fname, urlPar + father.photo, father.Type, student))
                    val mother = s.motherDetails
                    if (mother != null && ids.add(s.motherEncryptedID)) chatDetailList.add(ChatDetail(mother.fname, urlPar + mother.photo, mother.Type, student))
                    val guardian = s.guardianDetails
                    if (guardian != null && ids.add(s.guardianEncryptedID)) chatDetailList.add(ChatDetail(guardian.fname, urlPar + guardian.photo, guardian.Type, student))
                }
                // Staff come after all parents and are added without the id check.
                for (staff in group?.staffDetails ?: ArrayList()) {
                    chatDetailList.add(ChatDetail("${staff.fname} ${staff.lname}", urlEmp + staff.emp_photo, "Teacher", ""))
                }
                chatDetailAdapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<GroupListforChatResponse>, t: Throwable) {
                mDialog?.dismiss()
                Toast.makeText(this@ChatDetailActivity, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
