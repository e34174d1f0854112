/*
 * Shows a school exam timetable: a horizontal list of exam terms and, for the chosen term, its
 * date range, title, duration and per-subject start times. onCreateView runs initViews, which
 * injects the API and preferences, prepares the dialog and lists, and starts getExamTerm; it then
 * runs performAction, which wires the back button and the term click listener. A successful term
 * load fills examList and then calls getExamSchedule for the first term. Tapping a term re-marks
 * the selection and calls getExamSchedule again. Each request shows the shared mDialog, and each
 * callback dismisses it.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ExamAdapter
import com.school.stjoseph.adapter.ExamListAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.Exam
import com.school.stjoseph.models.ExamScheduleDetailResponse
import com.school.stjoseph.models.ExamTermResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.Subject
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamScheduleFragment : Fragment() {
    lateinit var rvExamTerm: RecyclerView

    lateinit var rvSubject: RecyclerView
    /**
     * Shared by reference with mExamAdapter, so it must be changed in place (clear and add) and
     * then notified, never reassigned.
     */
    var examList = ArrayList<Exam>()
    /**
     * Rebuilt on every getExamSchedule call; it is cleared before the request is sent and refilled
     * only on a successful response.
     */
    var examResultList: ArrayList<Subject> = ArrayList<Subject>()

    /**
     * Stays null until initViews runs the component injection; the API calls use safe calls, so
     * with no injection no request is sent.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    lateinit var examTermResponse: ExamTermResponse
    lateinit var examScheduleDetailResponse: ExamScheduleDetailResponse
    lateinit var mExamAdapter: ExamAdapter
    lateinit var mExamListAdapter: ExamListAdapter
    var mDialog: ProgressDialog? = null
    /**
     * Holds the term most recently passed to getExamSchedule, either the first term after loading
     * or the tapped one.
     */
    var termID: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_exam_schedule, container, false)
        // initViews must run first because it assigns the lateinit mExamAdapter, which
        // performAction then uses to attach the click listener.
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Injection has to happen before sharedPreferences is read here and before the requests in
        // getExamTerm and getExamSchedule.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences?.edit()
        // Static views on DashBoardActivity are reset each time this screen is built: the bottom
        // items are enabled, the notification icon is shown and the search field is hidden and
        // cleared.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        mDialog = ProgressDialog(context)
        // A transparent window background lets the custom progress layout show without the default
        // dialog frame; setCancelable(false) keeps the user from dismissing it while a request
        // runs.
        mDialog?.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        rvExamTerm = view.findViewById<RecyclerView>(R.id.rv_exam_term)
        rvSubject = view.findViewById<RecyclerView>(R.id.rv_subject)
        rvExamTerm.hasFixedSize()
        rvSubject.hasFixedSize()
        // Terms scroll sideways and subjects scroll vertically; nested scrolling is turned off for
        // the subject list so that it scrolls with its parent layout.
        var layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvExamTerm.layoutManager = layoutManager
        rvExamTerm.itemAnimator = DefaultItemAnimator()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvSubject.layoutManager = layoutManager
        rvSubject.itemAnimator = DefaultItemAnimator()
        rvSubject.isNestedScrollingEnabled = false
        // The term adapter is bound to the still empty examList, and getExamTerm fills that list
        // later.
        mExamAdapter = ExamAdapter(examList, context)
        rvExamTerm.adapter = mExamAdapter
        getExamTerm(view)
    }

    private fun performAction(view: View) {
        // Back goes to the host activity's back handling, so navigation is decided there.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
        mExamAdapter.setOnClickListen(object : ExamAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {

                // Selection is matched by exam title, not by position, so every term that shares
                // the tapped title is marked. For example, titles A, B, A with position 2 tapped
                // give the flags 1, 0, 1.
                for (i in examList.indices) {
                    if (examList[i].exam!! == examList[position].exam) {
                        examList[i].id = 1
                    } else {
                        examList[i].id = 0

                    }
                }
                mExamAdapter.notifyDataSetChanged()
                // The tapped row's term id is kept in termID and sent as the termID parameter of
                // the detail request.
                termID = examList[position].term_id

                getExamSchedule(termID, view)
            }

        })
    }

    fun showProgressDialog() {
        mDialog?.show()
        // setContentView runs after show so that it replaces the layout ProgressDialog installs
        // when it is first shown.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Loads the exam terms for the stored user, school and student. Missing stored values are sent
     * as empty text or 0. Each success replaces the contents of examList.
     */
    fun getExamTerm(view: View) {
        // When offline, only a toast appears and no dialog is shown, so there is nothing to
        // dismiss.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            // This line needs sharedPreferences to have been injected, because the non-null
            // assertion throws on null, unlike the safe calls on the lines above it.
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            edukoolAPI?.getExamTermsList(parms)
                ?.enqueue(object : Callback<ExamTermResponse?> {
                    override fun onResponse(
                        call: Call<ExamTermResponse?>,
                        response: Response<ExamTermResponse?>
                    ) {
                        // The dialog is dismissed before the body is checked, so a null body, as
                        // for a non-success HTTP reply, just ends the loading with no message.
                        mDialog?.dismiss()
                        if (response.body() != null) {
                            examTermResponse = response.body()!!
                            if (examTermResponse.status == Util.STATUS_TOKENEXPIRE) {
                                mDialog?.dismiss()
                                Toast.makeText(
                                    context,
                                    examTermResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (examTermResponse.status == Util.STATUS_SUCCESS) {
                                // The list is cleared before it is rebuilt, so a repeated load
                                // does not add the terms twice.
                                examList.clear()
                                // The first term is built with 1 and every later term with 0, the
                                // same one-selected pattern that the click listener writes into
                                // id. For three terms the flags are 1, 0, 0.
                                for (i in examTermResponse.examTermsList!!.indices) {
                                    if (i == 0) {
                                        examList.add(
                                            Exam(
                                                examTermResponse.examTermsList!![i].exam_title!!, 1,
                                                examTermResponse.examTermsList!![i].id
                                            )
                                        )
                                    } else {
                                        examList.add(
                                            Exam(
                                                examTermResponse.examTermsList!![i].exam_title!!, 0, examTermResponse.examTermsList!![i].id

                                            )
                                        )
                                    }
                                }
                                // The schedule for the first term loads automatically, but only
                                // when at least one term came back.
                                if (examList.size > 0) {
                                    mExamAdapter.notifyDataSetChanged()
                                    termID = examList[0].term_id
                                    getExamSchedule(termID, view)
                                }
                            } else {
                                mDialog?.dismiss()
                                Toast.makeText(
                                    context,
                                    examTermResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ExamTermResponse?>, t: Throwable) {
                        mDialog?.dismiss()
                        // The dismiss runs first, but the toast is skipped once the fragment is
                        // detached, since getString needs an attached context.
                        if (!isAdded) return
                        Toast.makeText(
                            context,
                            getString(R.string.SomethingError),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        } else {
            // This toast uses activity, while the callbacks use context. Both refer to the host
            // while the fragment is attached.
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The request adds class, section and term to the parameters used by getExamTerm, reading each
     * from preferences with 0 as the default.
     */
    private fun getExamSchedule(term_id: Int?, view: View) {
        if (Util.isNetworkAvailable()) {
            // Clearing here means that a failed or rejected request leaves examResultList empty.
            examResultList.clear()
            showProgressDialog()
            val parms = InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            parms.classID = sharedPreferences?.getInt(Constants.CLASSID, 0).toString()
            parms.sectionID = sharedPreferences?.getInt(Constants.SECID, 0).toString()
            parms.termID = term_id
            edukoolAPI?.getExamDetails(parms)
                ?.enqueue(object : Callback<ExamScheduleDetailResponse?> {
                    override fun onResponse(
                        call: Call<ExamScheduleDetailResponse?>,
                        response: Response<ExamScheduleDetailResponse?>
                    ) {
                        // The reply is handled in the same order as in getExamTerm: dismiss, then
                        // a null-body check, then token-expired, success, or any other status with
                        // the server message.
                        mDialog?.dismiss()
                        if (response.body() != null) {
                            examScheduleDetailResponse = response.body()!!
                            if (examScheduleDetailResponse.status == Util.STATUS_TOKENEXPIRE) {
                                mDialog?.dismiss()
                                Toast.makeText(
                                    context,
                                    examScheduleDetailResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (examScheduleDetailResponse.status == Util.STATUS_SUCCESS) {
                                // The header views are set to VISIBLE on each success, which
                                // undoes any GONE left by an earlier term with no duration.
                                if (examScheduleDetailResponse.examDetails != null) {
                                    val tvExamName =
                                        view.findViewById<View>(R.id.tv_exam_name) as TextView
                                    tvExamName.visibility = View.VISIBLE
                                    val llDate =
                                        view.findViewById<View>(R.id.ll_date) as LinearLayout
                                    llDate.visibility = View.VISIBLE
                                    val tvDuration =
                                        view.findViewById<View>(R.id.tv_duration) as TextView
                                    tvDuration.visibility = View.VISIBLE
                                    // Dates arrive as year-month-day text and are shown as the
                                    // day, a short month name and the year. The output format uses
                                    // the device default locale, so the month name follows the
                                    // device language.
                                    val fmt = SimpleDateFormat("yyyy-MM-dd")
                                    var fromDate: Date? = null
                                    var toDate: Date? = null
                                    // Both parses share one try. If the start date fails, the end
                                    // date is never parsed, and both fields show the raw server
                                    // text. If only the end date fails, the start is formatted and
                                    // the end stays raw.
                                    try {
                                        fromDate =
                                            fmt.parse(examScheduleDetailResponse.examDetails!!.start_date)
                                        toDate =
                                            fmt.parse(examScheduleDetailResponse.examDetails!!.end_date)
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                    }
                                    val fmtOut = SimpleDateFormat("dd MMM yyyy")
                                    val tvStartExam =
                                        view.findViewById<View>(R.id.tv_start_exam) as TextView
                                    // When parsing leaves the Date null, the Elvis fallback shows
                                    // the server's original string.
                                    tvStartExam.text = fromDate?.let { fmtOut.format(it) }
                                        ?: examScheduleDetailResponse.examDetails!!.start_date
                                    val tvEndExam =
                                        view.findViewById<View>(R.id.tv_end_exam) as TextView
                                    tvEndExam.text = toDate?.let { fmtOut.format(it) }
                                        ?: examScheduleDetailResponse.examDetails!!.end_date
                                    val tvExamNames =
                                        view.findViewById<View>(R.id.tv_exam_name) as TextView
                                    tvExamNames.text = examScheduleDetailResponse.examDetails!!.exam_title
                                    // A present duration is shown as the duration label, the value
                                    // in bold black, then the hours label. A null duration clears
                                    // the text and hides the view.
                                    if (examScheduleDetailResponse.examDetails!!.duration != null) {
                                        val tvDurations =
                                            view.findViewById<View>(R.id.tv_duration) as TextView
                                        // Html.fromHtml turns the inline b and font tags into
                                        // styled spans in the TextView.
                                        tvDurations.text = Html.fromHtml(
                                            getString(R.string.str_duration) + "<b>" +
                                                    "<font color='#000000' style='bold'>" + examScheduleDetailResponse.examDetails!!.duration + "</font>" + "</b> " + getString(R.string.str_hours)
                                        )
                                    } else {
                                        tvDuration.text = ""
                                        tvDuration.visibility = View.GONE
                                    }
                                    // The subject list must be non-null on a successful response
                                    // with details, or the assertion throws. Each entry keeps only
                                    // its name and start time.
                                    for (i in examScheduleDetailResponse.examDetails!!.subjectList!!.indices) {
                                        val subjectName =
                                            examScheduleDetailResponse.examDetails!!.subjectList!![i].subjectName
                                        val start_time =
                                            examScheduleDetailResponse.examDetails!!.subjectList!![i].start_time
                                        examResultList.add(Subject(subjectName, start_time))
                                    }
                                    if (examResultList.size > 0) {
                                        rvSubject.visibility = View.VISIBLE
                                        // A new adapter is created for each term instead of
                                        // notifying the old one, so each load shows exactly the
                                        // rebuilt list.
                                        mExamListAdapter =
                                            ExamListAdapter(examResultList, context)
                                        rvSubject.adapter = mExamListAdapter
                                    } else {
                                        // An empty subject list hides the list view but leaves the
                                        // header with dates and title visible.
                                        rvSubject.visibility = View.GONE
                                    }
                                }
                            } else {
                                mDialog?.dismiss()
                                Toast.makeText(
                                    context,
                                    examScheduleDetailResponse.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ExamScheduleDetailResponse?>, t: Throwable) {
                        mDialog?.dismiss()
                        // The guard matches the one in getExamTerm's onFailure: the dialog is
                        // always dismissed, and the toast needs the fragment to still be attached.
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
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
