/*
 * Shows a parent's home dashboard: one swipeable card per child, a school summary, a fees-due
 * reminder, attendance, and recent homework, and each of these opens another screen when tapped.
 * onCreateView sets up the views and listeners, then requests the child list. When that list
 * arrives, the chosen child's student, school, class and section IDs are written to the injected
 * SharedPreferences, and the school-details and dashboard requests then read those IDs back.
 * Swiping to another card repeats that write-then-fetch sequence and saves the card position under
 * "StudentSelectedPosition", so the next load reopens the same child. All three requests share one
 * progress dialog.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.CardPagerAdapter
import com.school.stjoseph.adapter.HomeworkSubAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.CardItem
import com.school.stjoseph.models.ChildListResponse
import com.school.stjoseph.models.DashboardDetailsResponse
import com.school.stjoseph.models.GetStudentList
import com.school.stjoseph.models.GetStudentListParam
import com.school.stjoseph.models.HomeworkListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.SchoolDetails
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.ShadowTransformer
import com.school.stjoseph.utils.Util

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every tap handler casts activity to DashBoardActivity and calls replaceFragment, so hosting this
 * fragment in any other activity throws ClassCastException on the first tap.
 */
class HomeFragment : Fragment() {
    lateinit var rlSchool : RelativeLayout
    lateinit var ivSchool: CircleImageView
    lateinit var vpStudentList : ViewPager
    lateinit var tvSchoolName : TextView
    lateinit var tvPrinName : TextView
    lateinit var tvContact : TextView
    lateinit var mDialog: ProgressDialog
    var sectionID = 0
    var schoolID = 0
    var classID = 0
    var studentID = 0
    /**
     * Filled by component.inject in initViews. onCreateView calls initViews before any request, so
     * the request methods see the injected value here and in sharedPreferences.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    /**
     * A separate preferences file named by Constants.SECURE_TOKEN. The same constant is also the
     * key under which a server-returned token is stored.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null
    lateinit var cardPagerAdapter : CardPagerAdapter
    val getStudent = ArrayList<GetStudentList>()
    var dashboardDetailsResponse: DashboardDetailsResponse? = null
    private var mCardShadowTransformer: ShadowTransformer? = null
    @set:Inject
    var sharedPreferences : SharedPreferences? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    var editor : SharedPreferences.Editor? = null
    lateinit var tvReminder: TextView
    lateinit var ivDelete: ImageView
    lateinit var rtReminder: RelativeLayout
    lateinit var rvHwList : RecyclerView
    var homeworkArrayList: ArrayList<HomeworkListResponse.HomeworksListItem>? = ArrayList()
    /**
     * Children from the last successful child-list response. Card i in cardPagerAdapter is built
     * from element i, so onPageSelected can index this list by pager position. It stays empty
     * until that response arrives.
     */
    var parentsStudListArrayList: ArrayList<ChildListResponse.ParentsStudList> = ArrayList()
    var childListResponseResponse: ChildListResponse? = null
    lateinit var tvPercentage : TextView
    lateinit var pbPercentage : ProgressBar
    lateinit var rlAttendance : RelativeLayout
    lateinit var rlHomework : RelativeLayout
    lateinit var rlProgress : RelativeLayout
    /**
     * Replaced by each dashboard response's homework list, which is handed to a newly built
     * HomeworkSubAdapter.
     */
    var dashboardDetailsArrayList : ArrayList<HomeworkListResponse.HomeworksListItem> = ArrayList()
    lateinit var subHomeworkAdapter: HomeworkSubAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The order matters: initViews injects dependencies and finds the views, performAction
     * attaches listeners to those views, and getStudentList uses the injected API and the dialog.
     * The view is returned before any response arrives, and the callbacks fill it in later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        initViews(view)
        performAction(view)
        getStudentList()
        return view
    }

    /**
     * Injection has to come first, because editor is derived from sharedPreferences!! and would
     * throw if that were still null.
     */
    private fun initViews(view: View) {
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Updates the activity's static bottom bar: Home is disabled as the current tab, the other
        // tabs are enabled, the notification icon is shown, and search is hidden and cleared.
        DashBoardActivity.ltHome?.isEnabled = false
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        // If context is null here, both secure-token fields stay null, and every later token write
        // is skipped through the ?. calls.
        secureTokenSharedPreferences = context?.getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE)
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences?.edit()
        mDialog = ProgressDialog(context)
        // The transparent window background lets custom_progress_view appear without the default
        // dialog frame.
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.isIndeterminate = true
        // Because the dialog cannot be cancelled, only the dismiss() calls in the request paths
        // hide it.
        mDialog.setCancelable(false)
        cardPagerAdapter = CardPagerAdapter(context)
        vpStudentList = view.findViewById(R.id.vp_student_list)
        tvReminder = view.findViewById(R.id.tv_reminder)
        ivDelete = view.findViewById(R.id.iv_delete)
        tvPercentage = view.findViewById(R.id.tv_percentage)
        pbPercentage = view.findViewById(R.id.pb_percentage)
        rlHomework = view.findViewById(R.id.rl_homework)
        rtReminder = view.findViewById(R.id.rt_reminder)
        rvHwList = view.findViewById(R.id.rv_hw_list)
        rlAttendance = view.findViewById(R.id.rl_attendance)
        rlProgress = view.findViewById(R.id.rl_progress)
        rlSchool = view.findViewById(R.id.rl_school)
        ivSchool = view.findViewById(R.id.iv_school)
        tvSchoolName = view.findViewById(R.id.tv_school_name)
        tvPrinName = view.findViewById(R.id.tv_prin_name)
        tvContact = view.findViewById(R.id.tv_contact)
        mCardShadowTransformer?.enableScaling(true)
        vpStudentList.setPageTransformer(false, mCardShadowTransformer)
        // Keeps two child cards on each side of the current one alive, so swiping between nearby
        // cards does not rebuild them.
        vpStudentList.offscreenPageLimit = 2
        rvHwList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context ,LinearLayoutManager.VERTICAL, false)
        rvHwList.layoutManager = linearLayoutManager
        rvHwList.isNestedScrollingEnabled = false

    }

    private fun performAction(view: View) {
        vpStudentList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Writes the selected child's four IDs and then starts both requests, which read those
            // IDs back from sharedPreferences. commit() is synchronous, so the writes are in place
            // before the reads. Example: swiping to position 1 stores the second child's studID,
            // and getDashboardDetails then sends that studID. A null field in the child entry
            // throws at its !!.
            override fun onPageSelected(position: Int) {
                editor?.putInt(Constants.STUDENT_ID, parentsStudListArrayList[position]?.studID!!)?.commit()
                editor?.putInt(Constants.SCHOOLID, parentsStudListArrayList[position]?.school_id!!)?.commit()
                editor?.putInt(Constants.CLASSID, parentsStudListArrayList[position]?.class_id!!)?.commit()
                editor?.putInt(Constants.SECID, parentsStudListArrayList[position]?.section_id!!)?.commit()
                getSchooldetails()
                getDashboardDetails()
                // The position is saved after the requests start. getStudentList reads it on the
                // next load to restore this card.
                editor?.putInt("StudentSelectedPosition", position)?.commit()


            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        rlSchool.setOnClickListener {
            val fragment = SchoolFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }
        // Hides the reminder only in the current view. The next dashboard response that carries
        // fees due shows it again.
        ivDelete.setOnClickListener {
            rtReminder.visibility = View.GONE
        }

        // Tapping the fees reminder opens FeesFragment.
        rtReminder.setOnClickListener {
            val fragment = FeesFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }

        rlAttendance.setOnClickListener {
            val fg = AttendanceFragment()
            (activity as DashBoardActivity).replaceFragment(fg)
        }
        rlProgress.setOnClickListener {
            val fg = ExamResultFragment()
            (activity as DashBoardActivity).replaceFragment(fg)
        }
        rlHomework.setOnClickListener {
            val fragment = HomeworkFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }
    }

    /**
     * setContentView is called after show() so that the custom layout replaces the default
     * progress layout the dialog installs when it is first shown.
     */
    fun showProgressDialog() {
        mDialog.show()
        mDialog.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Request fields come from preferences: userID defaults to "", and userType and schoolID are
     * stored ints turned into strings. Example: a stored USERTYPE of 3 is sent as "3", and a
     * missing key is sent as "0".
     */
    private fun getStudentList() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val param = GetStudentListParam()
            param.userID = sharedPreferences?.getString(Constants.USERID, "")
            param.userType = sharedPreferences?.let { it.getInt(Constants.USERTYPE, 0).toString() }.toString()
            param.schoolID = sharedPreferences?.let { it.getInt(Constants.SCHOOLID, 0).toString() }.toString()
            edukoolAPI?.getParentsStudList(param)?.enqueue(object : Callback<ChildListResponse> {
                override fun onResponse(call: Call<ChildListResponse>, response: Response<ChildListResponse>) {
                    mDialog.dismiss()
                    // A null body, for example from a non-success HTTP reply, only hides the
                    // dialog, and the cards stay empty.
                    if (response.body() != null) {
                        childListResponseResponse = response.body()
                        // On token expiry, the token from the response is saved to the
                        // secure-token file and no cards are built.
                        if (childListResponseResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, childListResponseResponse?.token)?.commit()
                        } else if (childListResponseResponse?.status == Util.STATUS_SUCCESS) {
                            if (childListResponseResponse?.parentsStudList?.size!! > 0) {
                                // The response's list is used directly. Each card is then built
                                // from the child at the same index, which keeps card positions and
                                // list positions aligned.
                                parentsStudListArrayList = childListResponseResponse?.parentsStudList!!
                                for (i in 0 until parentsStudListArrayList.size) {
                                    cardPagerAdapter.addCardItem(
                                        CardItem(
                                        parentsStudListArrayList[i]?.studRank!!,
                                        parentsStudListArrayList[i]?.class_id!!,
                                        parentsStudListArrayList[i]?.section_id!!,
                                        parentsStudListArrayList[i]?.father_id!!,
                                        parentsStudListArrayList[i]?.mother_id!!,
                                        parentsStudListArrayList[i]?.guardian_Id!!,
                                        parentsStudListArrayList[i]?.fname!!,
                                        parentsStudListArrayList[i]?.lname!!,
                                        parentsStudListArrayList[i]?.studID!!,
                                        parentsStudListArrayList[i]?.school_id!!,
                                        parentsStudListArrayList[i]?.className!!,
                                        parentsStudListArrayList[i]?.section!!,
                                        parentsStudListArrayList[i]?.student_photo!!,
                                        parentsStudListArrayList[i]?.dob!!,
                                        parentsStudListArrayList[i]?.admission_date!!,
                                        parentsStudListArrayList[i]?.admission_no!!,
                                        parentsStudListArrayList[i]?.classTeacherName!!)
                                    )
                                }
                                if (parentsStudListArrayList.size > 0) {
                                    // The adapter is attached only after all cards have been
                                    // added, so the pager is built from the full set.
                                    vpStudentList.adapter = cardPagerAdapter
                                    // A stored position of 0 falls to the else branch, which
                                    // writes the same first-child IDs. A stored position at or
                                    // above the new list size, for example 2 after the list
                                    // shrinks to 2 children, also falls to the else branch.
                                    if (sharedPreferences?.getInt("StudentSelectedPosition", 0)!! > 0 && sharedPreferences?.getInt("StudentSelectedPosition", 0)!! < parentsStudListArrayList.size) {
                                        vpStudentList.currentItem = sharedPreferences?.getInt("StudentSelectedPosition", 0)!!
                                        editor?.putInt(Constants.STUDENT_ID, parentsStudListArrayList[sharedPreferences?.getInt("StudentSelectedPosition", 0)!!]?.studID!!)?.commit()
                                        editor?.putInt(Constants.SCHOOLID, parentsStudListArrayList[sharedPreferences?.getInt("StudentSelectedPosition", 0)!!]?.school_id!!)?.commit()
                                        editor?.putInt(Constants.CLASSID, parentsStudListArrayList[sharedPreferences?.getInt("StudentSelectedPosition", 0)!!]?.class_id!!)?.commit()
                                        editor?.putInt(Constants.SECID, parentsStudListArrayList[sharedPreferences?.getInt("StudentSelectedPosition", 0)!!]?.section_id!!)?.commit()
                                    } else {
                                        editor?.putInt(Constants.STUDENT_ID, parentsStudListArrayList[0]?.studID!!)?.commit()
                                        editor?.putInt(Constants.SCHOOLID, parentsStudListArrayList[0]?.school_id!!)?.commit()
                                        editor?.putInt(Constants.CLASSID, parentsStudListArrayList[0]?.class_id!!)?.commit()
                                        editor?.putInt(Constants.SECID, parentsStudListArrayList[0]?.section_id!!)?.commit()
                                    }
                                    // Both follow-up requests run only after one child's IDs have
                                    // been stored, because they read SCHOOLID and STUDENT_ID from
                                    // preferences.
                                    getSchooldetails()
                                    getDashboardDetails()
                                }
                            } else {
                                // An empty child list shows the server's message instead of cards.
                                Toast.makeText(context, childListResponseResponse?.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // For any status other than expiry or success, the token carried by
                            // the response is still written to the secure-token file.
                            mDialog.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, childListResponseResponse?.token)?.commit()
                        }
                    } else {
                        mDialog.dismiss()
                    }
                }

                // The callback can arrive after the fragment has been detached. getString needs an
                // attached fragment, so the toast is shown only when context is present.
                override fun onFailure(call: Call<ChildListResponse>, t: Throwable) {
                    mDialog.dismiss()
                    if (context != null) {
                        Toast.makeText( context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            // Offline, the dialog was never shown, so dismiss() has no visible effect and only the
            // network toast appears.
            mDialog.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Must run after the selected child's IDs have been stored, because schoolID, userType and
     * studID are read from preferences. On success it sets the visibility of the reminder,
     * attendance, progress and homework sections from the returned dashboardData.
     */
    fun getDashboardDetails() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            println()
            parms.schoolID = sharedPreferences?.let { it.getInt(Constants.SCHOOLID, 0).toString() }.toString()
            parms.userID =sharedPreferences?.let { it.getString(Constants.USERID, "") }.toString()
            parms.userType = sharedPreferences?.let { it.getInt(Constants.USERTYPE, 0).toString() }.toString()
            parms.studID =sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            edukoolAPI?.getDashboardDetails(parms)?.enqueue(object : Callback<DashboardDetailsResponse> {
                override fun onResponse(call: Call<DashboardDetailsResponse>, response: Response<DashboardDetailsResponse>) {
                    mDialog.dismiss()
                    if (response.body() != null) {
                        dashboardDetailsResponse = response.body()
                        // On expiry this path only hides the dialog. It saves no token, and every
                        // section keeps its previous state.
                        if (dashboardDetailsResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog.dismiss()
                        } else if (dashboardDetailsResponse?.status == Util.STATUS_SUCCESS) {
                            if (dashboardDetailsResponse?.dashboardData != null) {
                                // Only the first due term is named. Example: a first entry with
                                // term_name "Term 2" shows "Term 2 fees Due". A null or empty list
                                // hides the reminder.
                                if (dashboardDetailsResponse!!.dashboardData!!.feesDue != null) {
                                    if (dashboardDetailsResponse!!.dashboardData!!.feesDue!!.size > 0) {
                                        rtReminder.visibility = View.VISIBLE
                                        tvReminder.text = dashboardDetailsResponse!!.dashboardData!!.feesDue!!.get(0).term_name + " fees Due"
                                    } else {
                                        rtReminder.visibility = View.GONE
                                    }
                                } else {
                                    rtReminder.visibility = View.GONE
                                }
                                if (dashboardDetailsResponse!!.dashboardData!!.attendancePercentage != null) {
                                    rlAttendance.visibility = View.VISIBLE
                                    println("percent ==> ${dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.toDouble().toInt()}")
                                    val number: Double = dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.toDouble()
                                    // The three exact spellings of one hundred are shown as
                                    // received. Any other value is formatted to one decimal place
                                    // with the default locale. Example: "87.456" shows as "87.5",
                                    // and "100" stays "100" rather than "100.0".
                                    if (dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.equals("100") || dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.equals("100.0") || dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.equals("100.00")) {
                                        tvPercentage.text = dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!
                                    } else {
                                        tvPercentage.text = "%.1f".format(number)
                                    }
                                    // The parsed value is multiplied by 100 and then truncated.
                                    // Example: "0.9" gives 90.0, which sets progress to 90.
                                    val percentage = dashboardDetailsResponse!!.dashboardData!!.attendancePercentage!!.toFloat() * 100
                                    pbPercentage.progress = percentage.toInt()
                                } else {
                                    rlAttendance.visibility = View.GONE
                                }
                                // The progress section's visibility follows the same attendance
                                // field as the attendance section.
                                if (dashboardDetailsResponse!!.dashboardData!!.attendancePercentage != null) {
                                    rlProgress.visibility = View.VISIBLE
                                } else {
                                    rlProgress.visibility = View.GONE
                                }
                                if (dashboardDetailsResponse!!.dashboardData!!.dashboardHomework != null) {
                                    // A new adapter is built for every response, so the list
                                    // always shows the latest dashboard homework. An empty or null
                                    // list hides the homework section.
                                    if (dashboardDetailsResponse!!.dashboardData!!.dashboardHomework!!.size > 0) {
                                        rlHomework.visibility = View.VISIBLE
                                        dashboardDetailsArrayList = dashboardDetailsResponse!!.dashboardData!!.dashboardHomework!!
                                        subHomeworkAdapter = HomeworkSubAdapter(dashboardDetailsArrayList, context ,false , 2)
                                        rvHwList.adapter = subHomeworkAdapter
                                        subHomeworkAdapter.notifyDataSetChanged()
                                    } else {
                                        rlHomework.visibility = View.GONE
                                    }
                                } else {
                                    rlHomework.visibility = View.GONE
                                }
                            }  else {
                                // A success status with no dashboardData shows the server's
                                // message, and every section keeps its previous state.
                                Toast.makeText(context, dashboardDetailsResponse?.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            mDialog.dismiss()
                        }
                    } else {
                        mDialog.dismiss()
                    }
                }

                // As in the child-list failure path, the toast needs an attached fragment. The
                // sections keep whatever the last successful response set.
                override fun onFailure(call: Call<DashboardDetailsResponse>, t: Throwable) {
                    mDialog.dismiss()
                    println("errorr ==> ${t.message}")
                    if (context != null) {
                        Toast.makeText( context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            mDialog.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the stored SCHOOLID and USERTYPE as strings, so it must run after a child's school_id
     * has been stored. On success it fills the school card from the first schoolDetails entry and
     * loads the logo.
     */
    fun getSchooldetails() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val usertype = sharedPreferences?.let { it.getInt(Constants.USERTYPE, 0).toString() }.toString()
            val schoolID = sharedPreferences?.let{ it.getInt(Constants.SCHOOLID, 0).toString()}.toString()
            val apiEndPoint = edukoolAPI?.getSchoolDetail(schoolID,usertype)
            apiEndPoint?.enqueue(object : Callback<SchoolDetails> {
                override fun onResponse(call: Call<SchoolDetails>, response: Response<SchoolDetails>) {
                    mDialog.dismiss()
                    if (response.body() != null) {
                        val schoolDetailsResponse: SchoolDetails = response.body()!!
                        // On token expiry, the school card is hidden and the token from the
                        // response is saved to the secure-token file.
                        if (schoolDetailsResponse.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog.dismiss()
                            rlSchool.visibility = View.GONE
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, schoolDetailsResponse.token)?.commit()
                        } else if (schoolDetailsResponse.status == Util.STATUS_SUCCESS) {
                            rlSchool.visibility = View.VISIBLE
                            // Returns when the fragment is detached, because getString and Glide
                            // both need a context. The card has already been made visible at this
                            // point.
                            if (context == null) return
                            // The logo URL joins two string resources and the logo value. Example:
                            // with base "B/" and folder "S/", a logo of "a.png" loads "B/S/a.png".
                            val baseURL = getString(R.string.s3_baseurl) + getString(R.string.s3_schools)
                            tvSchoolName.text = schoolDetailsResponse.schoolDetails?.get(0)?.school_name
                            tvPrinName.text = schoolDetailsResponse.schoolDetails?.get(0)?.principal_name + " - Principal"
                            // The two phone numbers are joined with a comma and a space. Example:
                            // phone1 "111" and phone2 "222" show as "111, 222".
                            tvContact.text = schoolDetailsResponse.schoolDetails?.get(0)?.phone1 + ", " + schoolDetailsResponse.schoolDetails?.get(0)?.phone2
                            // The circular shape serves both as the placeholder while loading and
                            // as the image on error. Caching every stage on disk lets a repeat
                            // visit reuse the downloaded logo.
                            val options = RequestOptions()
                                .placeholder(R.drawable.circular_shape)
                                .error(R.drawable.circular_shape)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH)
                            // context is non-null here, since a detached fragment returned
                            // earlier in this branch.
                            Glide.with(context!!)
                                .load(baseURL + schoolDetailsResponse?.schoolDetails?.get(0)?.logo)
                                .apply(options)
                                .into(ivSchool)
                        } else {
                            // For any other status, the server's statusText is shown and the
                            // school card is hidden.
                            mDialog.dismiss()
                            Toast.makeText(context, schoolDetailsResponse.statusText, Toast.LENGTH_SHORT).show()
                            rlSchool.visibility = View.GONE
                        }
                    } else {
                        // A null body hides the card. The toast needs an attached fragment, so it
                        // is guarded by the context check.
                        rlSchool.visibility = View.GONE
                        if (context != null) {
                            Toast.makeText( context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // A transport failure hides the school card, so no stale school details stay on
                // screen.
                override fun onFailure(call: Call<SchoolDetails>, t: Throwable) {
                    mDialog.dismiss()
                    Log.d("failll", "onFailure: fail")
                    rlSchool.visibility = View.GONE
                    if (context != null) {
                        Toast.makeText( context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            mDialog.dismiss()
            // The offline path uses activity for the toast. Neither the card's visibility nor its
            // contents change.
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
