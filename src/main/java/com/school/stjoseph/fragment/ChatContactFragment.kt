/*
 * Shows a chat screen with two tabs, one listing teachers and parents as contacts and one listing
 * groups, each filled from a server request. Creating the view injects the API client and
 * preferences, sets up the views and an empty contact adapter, then starts the contact request.
 * Tapping a tab clears the three shared backing lists, sets state and starts that tab's request.
 * Both requests send school, user, user-type and student values read from preferences and show a
 * blocking progress dialog. On response they dismiss the dialog and branch on the returned status.
 * Success appends to the backing lists and attaches a new adapter in mode 1 for contacts or mode 2
 * for groups, while most other statuses hide the list and show the no-data text.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ChatContactAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupListforChatResponse
import com.school.stjoseph.models.GroupListforChatResponse.ChatGroupList
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.TeachersListforChatResponse
import com.school.stjoseph.models.TeachersListforChatResponse.ChatParentsList
import com.school.stjoseph.models.TeachersListforChatResponse.ChatTeachersList
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants.SCHOOLID
import com.school.stjoseph.utils.Constants.STUDENT_ID
import com.school.stjoseph.utils.Constants.USERID
import com.school.stjoseph.utils.Constants.USERTYPE
import com.school.stjoseph.utils.Util

import java.util.ArrayList

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatContactFragment : Fragment() {
    var mDialog: ProgressDialog? = null
    lateinit var llContact: LinearLayout
    lateinit var llGroup: LinearLayout
    lateinit var ivGroup: ImageView
    lateinit var ivContact: ImageView
    lateinit var rvChatContactList: RecyclerView
    lateinit var mChatContactAdapter: ChatContactAdapter
    lateinit var tvNoData: TextView
    /**
     * Tab mode, 1 for contacts and 2 for groups; it is set on each tab tap but passed only to the
     * adapter built in initViews, while the callbacks build their adapters with the literal mode.
     */
    var state: Int = 0
    lateinit var tvGroup: TextView
    lateinit var tvContact: TextView
    /**
     * Last response body received by each request, stored here and read back by that callback's
     * status checks.
     */
    var teachersListforChatResponse: TeachersListforChatResponse? = null
    var groupListforChatResponse: GroupListforChatResponse? = null
    /**
     * Backing lists handed to the adapter; the requests append to them, so each tab handler calls
     * clear() before refetching to keep entries from repeating.
     */
    var chatTeachersList: ArrayList<ChatTeachersList> = ArrayList()
    var chatParentsList: ArrayList<ChatParentsList> = ArrayList()
    var chatGroupsList: ArrayList<ChatGroupList> = ArrayList()
    var chatContactArrayList: ArrayList<String>? = null
    lateinit var ivBack: ImageView

    /**
     * Filled by setter injection when initViews calls the application component's inject; both
     * must be set before editor is taken or any request is built.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_chat_tab, container, false)
        // initViews must run first, since performAction reads the lateinit ivBack and the tab
        // layouts at once to attach listeners and would throw if they were unassigned.
        initViews(v)
        performAction(v)
        return v
    }

    private fun initViews(view: View) {
        // Injection comes first because the next line dereferences sharedPreferences with !!,
        // which would throw if it were still null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Sets the dashboard's five static tab views enabled; the safe calls skip any that are
        // null.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        ivBack=view.findViewById(R.id.iv_back)
        llContact = view.findViewById(R.id.ll_contact)
        llGroup = view.findViewById(R.id.ll_group)
        ivContact = view.findViewById(R.id.iv_contact)
        ivGroup = view.findViewById(R.id.iv_group)
        rvChatContactList = view.findViewById(R.id.rv_chat_contact_list)
        tvNoData = view.findViewById(R.id.tv_no_msg)
        tvContact = view.findViewById(R.id.tv_contact)
        tvGroup = view.findViewById(R.id.tv_group)
        // The transparent window background lets only the custom layout set in showProgressDialog
        // appear, and setCancelable(false) keeps a back press from closing it while a request
        // runs.
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        rvChatContactList.hasFixedSize()
        rvChatContactList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        state = 1
        // An adapter over the still-empty contact lists is attached at once so the list has one
        // before data arrives; a successful response replaces it. A missing STUDENT_ID gives 0.
        mChatContactAdapter = ChatContactAdapter(
            context,
            chatTeachersList,
            chatParentsList,
            state,
            sharedPreferences?.getInt(STUDENT_ID, 0)!!

        )
        rvChatContactList.adapter = mChatContactAdapter
        // The screen opens on the contacts tab, matching state 1.
        getTeacherList()
    }

    private fun performAction(view: View) {
        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Marks the contacts tab active, empties all three lists and refreshes the adapter so old
        // rows vanish before the new request appends its results.
        llContact.setOnClickListener {
            ivContact.visibility = View.VISIBLE
            ivGroup.visibility = View.INVISIBLE
            tvContact.setTextColor(context!!.resources.getColor(R.color.text_color))
            tvGroup.setTextColor(context!!.resources.getColor(R.color.text_color_light))

            chatTeachersList.clear()
            chatParentsList.clear()
            chatGroupsList.clear()
            mChatContactAdapter.notifyDataSetChanged()
            state = 1
            getTeacherList()
        }
        // Same as the contacts tab with indicators and colors swapped; state becomes 2 and the
        // group request runs instead.
        llGroup.setOnClickListener {
            ivContact.visibility = View.INVISIBLE
            ivGroup.visibility = View.VISIBLE
            tvContact.setTextColor(context!!.resources.getColor(R.color.text_color_light))
            tvGroup.setTextColor(context!!.resources.getColor(R.color.text_color))
            chatTeachersList.clear()
            chatParentsList.clear()
            state = 2
            chatGroupsList.clear()
            mChatContactAdapter.notifyDataSetChanged()
            getGroupList()
        }

    }

    /**
     * The content view is set after show() because the dialog builds its default layout when first
     * shown, which would otherwise replace the custom progress view.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Requests contacts only when Util reports a network; otherwise it shows a toast, sends
     * nothing, opens no dialog and leaves the lists and views unchanged.
     */
    fun getTeacherList() {
        val isConnected = Util.isNetworkAvailable()
        if (isConnected) {
            showProgressDialog()

            val parms = InputParms()
            // Integer preferences go out as strings, so a missing SCHOOLID or USERTYPE is sent as
            // "0", while studID stays an Int.
            parms.schoolID = sharedPreferences?.getInt(SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(USERTYPE, 0).toString()
            parms.studID = sharedPreferences?.getInt(STUDENT_ID, 0)!!
            edukoolAPI?.getTeachersListforChat(parms)?.enqueue(object :
                Callback<TeachersListforChatResponse> {
                override fun onResponse(
                    call: Call<TeachersListforChatResponse>,
                    response: Response<TeachersListforChatResponse>
                ) {
                    // The dialog is dismissed first so it closes on every outcome. A null body,
                    // which Retrofit gives for a non-2xx reply, ends the callback with nothing
                    // else changed.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        teachersListforChatResponse = response.body()
                        // A token-expired status only shows the server message; the list and
                        // no-data views keep their current visibility.
                        if (teachersListforChatResponse != null && teachersListforChatResponse?.status!!
                                .equals(Util.STATUS_TOKENEXPIRE)
                        ) {
                            Toast.makeText(
                                context,
                                teachersListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (teachersListforChatResponse != null && teachersListforChatResponse?.status!!
                                .equals(
                                    Util.NORESULT
                                )
                        ) {
                            rvChatContactList.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                            Toast.makeText(
                                context,
                                teachersListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (teachersListforChatResponse != null &&
                            teachersListforChatResponse?.status!!.equals(
                                Util.STATUS_SUCCESS
                            )
                        ) {

                            // Parents are copied only when the teacher list is non-empty, and that
                            // branch expects chatParentsList to be present in the response.
                            if (teachersListforChatResponse?.chatTeachersList != null && teachersListforChatResponse?.chatTeachersList!!.size > 0) {
                                for (i in 0 until teachersListforChatResponse?.chatTeachersList!!.size) {
                                    chatTeachersList.add(teachersListforChatResponse?.chatTeachersList!!.get(i))
                                }
                                for (i in 0 until teachersListforChatResponse?.chatParentsList!!.size) {
                                    chatParentsList.add(teachersListforChatResponse?.chatParentsList!!.get(i))
                                }
                            }
                            // Visibility depends on the teacher count alone: for example, 0
                            // teachers and 3 parents copy nothing and show the no-data text.
                            // Otherwise a new mode-1 adapter over the same backing lists is
                            // attached.
                            if (chatTeachersList.size > 0) {
                                rvChatContactList.visibility = View.VISIBLE
                                tvNoData.visibility = View.GONE
                                mChatContactAdapter = ChatContactAdapter(
                                    context,
                                    chatTeachersList,
                                    chatParentsList,
                                    1,
                                    sharedPreferences?.getInt(STUDENT_ID, 0)!!
                                )

                                rvChatContactList.adapter = mChatContactAdapter
                                mChatContactAdapter.notifyDataSetChanged()
                            } else {
                                rvChatContactList.visibility = View.GONE
                                tvNoData.visibility = View.VISIBLE
                            }

                        } else {
                            // Any status other than the three checked above hides the list and
                            // shows the server message.
                            rvChatContactList.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                            Toast.makeText(
                                context,
                                teachersListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: Call<TeachersListforChatResponse>, t: Throwable) {
                    mDialog?.dismiss()

                    // getString needs the fragment attached to its host, so a failure arriving
                    // after detachment only closes the dialog.
                    if (!isAdded) return
                    Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            Toast.makeText(
                activity, getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Mirrors getTeacherList for groups with the same parameters and branches, but compares status
     * with ==, so a null status falls through to the final else branch.
     */
    fun getGroupList() {
        val isConnected = Util.isNetworkAvailable()
        if (isConnected) {
            showProgressDialog()
            val parms = InputParms()
            parms.schoolID = sharedPreferences?.getInt(SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(USERTYPE, 0).toString()
            parms.studID = sharedPreferences?.getInt(STUDENT_ID, 0)!!

            edukoolAPI?.getGroupsListforChat(parms)?.enqueue(object :
                Callback<GroupListforChatResponse> {
                override fun onResponse(
                    call: Call<GroupListforChatResponse>,
                    response: Response<GroupListforChatResponse>
                ) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        groupListforChatResponse = response.body()
                        if (groupListforChatResponse != null && groupListforChatResponse?.status ==
                                Util.STATUS_TOKENEXPIRE
                        ) {
                            Toast.makeText(
                                context,
                                groupListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (groupListforChatResponse != null && groupListforChatResponse?.status ==
                                Util.NORESULT
                        ) {
                            rvChatContactList.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                            Toast.makeText(
                                context,
                                groupListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (groupListforChatResponse != null && groupListforChatResponse?.status ==
                                Util.STATUS_SUCCESS
                        ) {
                            // A success response is expected to carry chatGroupList; its entries
                            // are appended to chatGroupsList, which the group tab handler emptied
                            // beforehand.
                            for (i in 0 until groupListforChatResponse?.chatGroupList!!.size) {
                                chatGroupsList.add(groupListforChatResponse?.chatGroupList!!.get(i))
                            }
                            if (chatGroupsList.size > 0) {
                                rvChatContactList.visibility = View.VISIBLE
                                tvNoData.visibility = View.GONE
                                // The group adapter uses a different constructor, taking mode 2
                                // and the group list with no teacher or parent lists.
                                mChatContactAdapter = ChatContactAdapter(
                                    context,
                                    2,
                                    chatGroupsList,
                                    sharedPreferences?.getInt(STUDENT_ID, 0)!!
                                )

                                rvChatContactList.adapter = mChatContactAdapter
                                mChatContactAdapter.notifyDataSetChanged()
                            } else {
                                rvChatContactList.visibility = View.GONE
                                tvNoData.visibility = View.VISIBLE
                            }
                        } else {
                            rvChatContactList.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                            Toast.makeText(
                                context,
                                groupListforChatResponse?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: Call<GroupListforChatResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // The same attachment check as the contact request guards the error-string
                    // lookup.
                    if (!isAdded) return
                    Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            })
        } else {
            Toast.makeText(
                activity, getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
