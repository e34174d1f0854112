/*
 * Shows a menu of shortcuts, each of which swaps the dashboard's content for another screen, above
 * a horizontal scroller of the parent's children loaded from the server. On view creation it
 * injects dependencies, resets the dashboard toolbar, prepares a progress dialog and wires the
 * shortcut clicks, then requests the child list. The response fills the scroller and writes the
 * first child's ids to preferences; when the centered child changes, those ids are overwritten and
 * the position is saved for the next visit. Two further calls, a security-pin reset and an
 * app-settings update, share the same dialog and token handling: on a token-expired status they
 * store the returned token and call themselves again.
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
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.adapter.StudentListAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AppsettingParmas
import com.school.stjoseph.models.ChangePinResponse
import com.school.stjoseph.models.ChildListResponse
import com.school.stjoseph.models.GetStudentListParam
import com.school.stjoseph.models.ParentsUserLoginResponse
import com.school.stjoseph.models.UpdateNewPin
import com.school.stjoseph.models.UserLoginResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment registers itself with the scroller as both the scroll-state listener and the
 * item-changed listener, so the callbacks at the end of the class drive label visibility and the
 * stored selection.
 */
class MoreFragment : Fragment(), DiscreteScrollView.ScrollStateChangeListener<StudentListAdapter.MyViewHolder>, DiscreteScrollView.OnItemChangedListener<StudentListAdapter.MyViewHolder> {
    /**
     * Loaded from preferences in initViews and sent unchanged by updateAppsetting; stays 0 when
     * nothing is stored.
     */
    var securityStatus: Int? = 0
    private lateinit var fcmSharedPrefrences: SharedPreferences

    var parentsUserLoginResponse: ParentsUserLoginResponse? = null
    var userLoginResponse: UserLoginResponse? = null
    /**
     * A separate preferences file, named by Constants.SECURE_TOKEN, that receives refreshed tokens
     * from token-expired responses.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null


    var mDialog: ProgressDialog? = null
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null
    /**
     * The four ids mirror the child currently centered in the scroller and are kept in step with
     * the values written to sharedPreferences.
     */
    var classID: Int = 0
    var sectionID: Int = 0
    var studentID: Int = 0
    var schoolID: Int = 0
    var editor: SharedPreferences.Editor? = null
    /**
     * Filled by the component injection in initViews, so it stays null until that call has run.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    var childListResponseResponse: ChildListResponse? = null
    var dsvStudentList: DiscreteScrollView? = null
    /**
     * Replaced by the server's list on a non-empty response; adapter positions index into it, so
     * it must be the same list the adapter was built from.
     */
    var parentsStudListArrayList = ArrayList<ChildListResponse.ParentsStudList>()
    var updateNewPin: UpdateNewPin? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: initViews performs the injection and creates the dialog and editor that
     * performAction's handlers and getStudentList rely on.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        initViews(view)
        performAction(view);
        getStudentList()
        // only report whether a token is stored, never its value
        println("values  ==> " + if (sharedPreferences?.getString(Constants.SECURE_TOKEN, "").isNullOrEmpty()) "" else "***")
        return view
    }

    private fun initViews(view: View) {
        // Sets sharedPreferences and edukoolAPI through their @set:Inject setters; every
        // preference read below depends on this running first.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences?.edit()
        // These are static references on DashBoardActivity, so the safe calls skip any that are
        // not set; here all bottom tabs are re-enabled, the search box is hidden and cleared, and
        // the notification icon is shown.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        // Mode 0 is Context.MODE_PRIVATE; the token editor is created once and reused by every
        // callback that stores a refreshed token.
        secureTokenSharedPreferences = context?.getSharedPreferences(Constants.SECURE_TOKEN, 0)
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences?.edit()
        mDialog = ProgressDialog(context)
        // The transparent window background lets the custom progress layout appear without the
        // default dialog frame.
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.isIndeterminate = true
        // Not cancelable, so the user cannot dismiss it while a request is running; the response
        // and failure paths below call dismiss.
        mDialog!!.setCancelable(false)
        securityStatus = sharedPreferences?.getInt(Constants.SECURITYPINSTATUS, 0)

        dsvStudentList = view.findViewById<DiscreteScrollView>(R.id.dsv_student_list)


    }

    /**
     * Each handler builds a fresh fragment and passes it to DashBoardActivity.replaceFragment; the
     * cast throws if the host activity is not a DashBoardActivity or is null.
     */
    private fun performAction(view: View) {

         view.findViewById<LinearLayout>(R.id.ll_fees).setOnClickListener {
            val fragment = FeesFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_attendance).setOnClickListener {
            val fragment = AttendanceFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_timetable).setOnClickListener {
            val fragment = TimetableFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_chat).setOnClickListener {
            val fragment = MessageFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_leave).setOnClickListener {
            val fragment = LeaveRequestFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_gallery).setOnClickListener {
            val fragment = GalleryFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_circular).setOnClickListener {
            val fragment = CircularFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_assignment).setOnClickListener {
            val fragment = AssignmentFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_classwork).setOnClickListener {
            val fragment = ClassworkFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_school).setOnClickListener {
            val fragment = SchoolFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_exam_schedule).setOnClickListener {
            val fragment = ExamScheduleFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


         view.findViewById<LinearLayout>(R.id.ll_exam_result).setOnClickListener {
            val fragment = ExamResultFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         // Settings and language are reached through the circular image buttons rather than
         // through menu rows.
         view.findViewById<CircleImageView>(R.id.iv_setting).setOnClickListener {
            val fragment = SettingFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_event).setOnClickListener {
            val fragment = EventFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_syllabus).setOnClickListener {
            val fragment = SyllabusFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_polls).setOnClickListener {
            val fragment = PollsFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_news).setOnClickListener {
            val fragment = NewsFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<CircleImageView>(R.id.iv_language).setOnClickListener {
            val fragment = LanguageFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener {
             val fragment = ContactMessageFragment()
             (activity as DashBoardActivity).replaceFragment(fragment)
        }

         view.findViewById<LinearLayout>(R.id.ll_meeting).setOnClickListener {
             val fragment = MeetingFragment()
             (activity as DashBoardActivity).replaceFragment(fragment)
        }
    }


    /**
     * The request carries the stored user id plus user type and school id as strings; for example,
     * a stored type of 2 is sent as "2", and if sharedPreferences is null the Int? converts to
     * "null".
     */
    private fun getStudentList() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val param = GetStudentListParam()
            param.userID = sharedPreferences?.getString(Constants.USERID, "")
            param.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            param.schoolID=sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()

            // The call runs asynchronously; Retrofit on Android delivers both callbacks on the
            // main thread, so they may touch views directly.
            edukoolAPI?.getParentsStudList(param)?.enqueue(object : Callback<ChildListResponse> {
               override fun onResponse(
                    call: Call<ChildListResponse>,
                    response: Response<ChildListResponse>
                ) {
                    // Dismissed before any branching so the dialog closes on every response path,
                    // including the later ones that dismiss again.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        childListResponseResponse = response.body()
                        // On a token-expired status only the new token is stored; the scroller is
                        // not filled on this path.
                        if (childListResponseResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, childListResponseResponse?.token)?.commit()



                        } else {
                            // A null list counts as size 0 through the elvis operator, so both
                            // null and empty lead to the hidden scroller and the server message.
                            if ((childListResponseResponse?.parentsStudList?.size ?: 0) > 0) {
                                parentsStudListArrayList = childListResponseResponse!!.parentsStudList!!
                                dsvStudentList?.visibility = View.VISIBLE
                                setDiscreteScrollViewData()
                            } else {
                                dsvStudentList?.visibility = View.GONE
                                Toast.makeText(
                                    context,
                                    childListResponseResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                        }
                    } else {
                        mDialog?.dismiss()

                    }

                }

                // The isAdded check guards getString, which throws IllegalStateException once the
                // fragment is detached from its activity.
                override fun onFailure(call: Call<ChildListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()

                }

            })
        } else {
            // Offline: no request is made and only the network message is shown.
            mDialog?.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()

        }
    }


    /**
     * Each call builds a new adapter over parentsStudListArrayList and adds this fragment as a
     * listener again.
     */
    private fun setDiscreteScrollViewData() {

        dsvStudentList?.setSlideOnFling(true)
        dsvStudentList?.adapter = StudentListAdapter(context, parentsStudListArrayList)
        dsvStudentList?.addOnItemChangedListener(this)
        dsvStudentList?.addScrollStateChangeListener(this)

        // A saved position above 0 restores the last centered child; for example, a stored 2
        // scrolls to the third child, while 0 or no stored value scrolls to the first.
        if (sharedPreferences?.getInt("StudentSelectedPosition", 0)!! > 0) {
            dsvStudentList?.scrollToPosition(sharedPreferences?.getInt("StudentSelectedPosition", 0)!!)
        } else {
            dsvStudentList?.scrollToPosition(0)

        }

        // These ids come from the first child regardless of the restored position; each one must
        // be non-null in the response, or the !! throws NullPointerException.
        classID = childListResponseResponse!!.parentsStudList!![0].class_id!!
        sectionID = childListResponseResponse!!.parentsStudList!![0].section_id!!
        studentID = childListResponseResponse!!.parentsStudList!![0].studID!!
        schoolID = childListResponseResponse!!.parentsStudList!![0].school_id!!
        // Each put is committed synchronously, so other screens reading these keys see the first
        // child's ids as soon as this returns.
        editor?.putInt(Constants.STUDENT_ID, childListResponseResponse!!.parentsStudList!![0].studID!!)?.commit()
        editor?.putInt(Constants.SCHOOLID, childListResponseResponse!!.parentsStudList!![0].school_id!!)?.commit()
        editor?.putInt(Constants.CLASSID, childListResponseResponse!!.parentsStudList!![0].class_id!!)?.commit()
        editor?.putInt(Constants.SECID, childListResponseResponse!!.parentsStudList!![0].section_id!!)?.commit()


        // Items take 150 ms to settle, and the transformer shrinks off-center items down to 80 %
        // of their size.
        dsvStudentList?.setItemTransitionTimeMillis(150)
        dsvStudentList?.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build()
        )

    }

    /**
     * When the holder is null the selection and stored ids are left unchanged; otherwise the label
     * is shown again after onScrollStart hid it.
     */
    override fun onCurrentItemChanged(viewHolder: StudentListAdapter.MyViewHolder?, adapterPosition: Int) {
        if (viewHolder != null) {
            viewHolder.showText()
            // The adapter position indexes parentsStudListArrayList, the same list the adapter was
            // built from, so position 1 selects the second child; null ids throw here just as in
            // setDiscreteScrollViewData.
            classID = parentsStudListArrayList[adapterPosition].class_id!!
            sectionID = parentsStudListArrayList[adapterPosition].section_id!!
            studentID = parentsStudListArrayList[adapterPosition].studID!!
            schoolID = parentsStudListArrayList[adapterPosition].school_id!!
            editor?.putInt(Constants.STUDENT_ID, parentsStudListArrayList[adapterPosition].studID!!)?.commit()
            editor?.putInt(Constants.SCHOOLID, parentsStudListArrayList[adapterPosition].school_id!!)?.commit()
            editor?.putInt(Constants.CLASSID, parentsStudListArrayList[adapterPosition].class_id!!)?.commit()
            editor?.putInt(Constants.SECID, parentsStudListArrayList[adapterPosition].section_id!!)?.commit()
            // Saving the position lets setDiscreteScrollViewData restore this child on the next
            // creation of the fragment.
            editor?.putInt("StudentSelectedPosition", adapterPosition)?.commit()


        }
    }

    /**
     * The label of the outgoing item is hidden while it scrolls; onCurrentItemChanged shows the
     * label of the item that becomes centered.
     */
    override fun onScrollStart(currentItemHolder: StudentListAdapter.MyViewHolder, adapterPosition: Int) {
        currentItemHolder.hideText()
    }


    /**
     * The layout is set after show(), because the dialog builds its default content on first show
     * and would otherwise replace it.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Sends the stored phone number with user type and school id as strings; the let runs only
     * when sharedPreferences is present.
     */
    fun ForgotSecuritypin(){
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            sharedPreferences?.getString(Constants.PHONE, "")?.let {
                edukoolAPI?.forgetSecutiyPin(it, sharedPreferences?.getInt(Constants.USERTYPE, 0).toString(),

                    sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()
                )?.enqueue(
                    object : Callback<ChangePinResponse> {
                        override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                            mDialog?.dismiss()
                            if (!isAdded) return
                            Toast.makeText(
                                context,
                                getString(R.string.str_something_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onResponse(
                            call: Call<ChangePinResponse>,
                            response: Response<ChangePinResponse>
                        ) {
                            if (response.body() != null) {
                                val forgotPinResponse = response.body()!!
                                // On a token-expired status the new token is stored and the whole
                                // method runs again, showing the dialog and resending; this
                                // repeats for as long as the server answers with that status.
                                if (forgotPinResponse.status == Util.STATUS_TOKENEXPIRE) {
                                    mDialog?.dismiss()
                                    secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, forgotPinResponse.token)?.commit()
                                    ForgotSecuritypin()

                                } else {
                                    mDialog?.dismiss()

                                    if (forgotPinResponse.status == Util.STATUS_SUCCESS) {

                                        Toast.makeText(context,forgotPinResponse.message,Toast.LENGTH_SHORT).show()
                                        // Clearing wipes every key in sharedPreferences, including
                                        // the stored ids and the saved scroller position; the
                                        // separate token file is not touched by this clear.
                                        sharedPreferences?.edit()?.clear()?.commit()
                                        val intent = Intent(context, LoginActivity::class.java)
                                        // FLAG_ACTIVITY_CLEAR_TOP with finishAffinity closes this
                                        // task's activities, so back navigation cannot return to
                                        // the dashboard after the reset.
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        startActivity(intent)
                                        activity?.finishAffinity()

                                    } else {
                                        mDialog?.dismiss()
                                        Toast.makeText(
                                            context,
                                            forgotPinResponse.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } else {
                                mDialog?.dismiss()
                            }
                        }
                    })
            }
        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends both notification and message status as 0 together with the pin status read in
     * initViews, using the stored phone number and user type.
     */
    fun updateAppsetting(){
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parmas: AppsettingParmas = AppsettingParmas()
            parmas.phoneNumber = sharedPreferences?.getString(Constants.PHONE, "")
            parmas.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parmas.notificationStatus = 0
            parmas.messageStatus = 0
            parmas.securityPinStatus = securityStatus

            edukoolAPI?.updateAppSettings(parmas)?.enqueue(
                object : Callback<ChangePinResponse> {
                    override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                        mDialog?.dismiss()
                        if (!isAdded) return
                        Toast.makeText(
                            context,
                            getString(R.string.str_something_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(
                        call: Call<ChangePinResponse>,
                        response: Response<ChangePinResponse>
                    ) {
                        if (response.body() != null) {
                            val forgotPinResponse = response.body()!!
                            // Same token-refresh loop as ForgotSecuritypin: store the new token,
                            // then repeat the whole request.
                            if (forgotPinResponse.status == Util.STATUS_TOKENEXPIRE) {
                                mDialog?.dismiss()
                                secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, forgotPinResponse.token)?.commit()
                                updateAppsetting()

                            } else {
                                mDialog?.dismiss()

                                if (forgotPinResponse.status == Util.STATUS_SUCCESS) {
                                    // On success the same values are mirrored locally, and all
                                    // three puts are saved by the single commit after them.
                                    editor?.putInt(Constants.NOTIFICATIONSTATUS, 0)
                                    editor?.putInt(Constants.MESSAGESTATUS, 0)
                                    // The let skips the pin status when securityStatus is null,
                                    // leaving the stored value in place.
                                    securityStatus?.let { editor?.putInt(Constants.SECURITYPINSTATUS, it)
                                    }
                                    editor?.commit()
                                    // The toast appends the stored pin status to the server
                                    // message; for example, a message "Updated" with status 1
                                    // shows "Updated 1".
                                    Toast.makeText(
                                        context, forgotPinResponse.message + " " + sharedPreferences?.getInt(
                                            Constants.SECURITYPINSTATUS,0
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).show()

                                } else {
                                    mDialog?.dismiss()
                                    Toast.makeText(
                                        context,
                                        forgotPinResponse.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }


                        } else {
                            mDialog?.dismiss()
                        }
                    }
                })
        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Required by the scroll-state listener interface; no per-frame work is done while scrolling.
     */
    override fun onScroll(
        currentPosition: Float,
        currentIndex: Int,
        newIndex: Int,
        currentHolder: StudentListAdapter.MyViewHolder?,
        newCurrent: StudentListAdapter.MyViewHolder?
    ) {
    }

    /**
     * Required by the interface; the label is shown again by onCurrentItemChanged instead of here.
     */
    override fun onScrollEnd(currentItemHolder: StudentListAdapter.MyViewHolder, adapterPosition: Int) {

    }
}
