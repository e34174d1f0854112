/*
 * Shows a student's exam results as two linked lists: a horizontal strip of exam terms and a
 * vertical list of subject results for the selected term. onCreateView runs initViews, which
 * injects the API and preferences, builds the term adapter on the shared examList and starts
 * getExamTerm. A successful term response refills examList, selects the first term and calls
 * getExamResult. Tapping another term selects it and calls getExamResult again. Both requests
 * share one modal progress dialog, shown before the call and dismissed at the start of each
 * callback.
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
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ExamAdapter
import com.school.stjoseph.adapter.ExamResultAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.Exam
import com.school.stjoseph.models.ExamResult
import com.school.stjoseph.models.ExamResultDetailResponse
import com.school.stjoseph.models.ExamTermResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamResultFragment : Fragment() {

    /**
     * Set by the component injection in initViews, so it is only usable after initViews has run;
     * each request is made through a safe call on it.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    lateinit var rvExamTerm: RecyclerView
    lateinit var rvSubject: RecyclerView
    lateinit var mExamAdapter: ExamAdapter
    lateinit var examResultAdapter: ExamResultAdapter
    /**
     * Also injected; it supplies the user, school, student, class and section ids for every
     * request, falling back to an empty string or 0 when a key is absent.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * A single non-cancelable dialog shared by both requests, so the user cannot dismiss it while
     * a call is in flight; each callback dismisses it.
     */
    var mDialog: ProgressDialog? = null
    lateinit var examTermResponse: ExamTermResponse
    lateinit var examResultDetailResponse: ExamResultDetailResponse
    lateinit var tvRank: TextView
    lateinit var tvExamName: TextView
    lateinit var tvNoSubject: TextView
    /**
     * The same list instance is handed to ExamAdapter, so it is changed in place and the adapter
     * is notified rather than replaced.
     */
    var examList: ArrayList<Exam> = ArrayList()
    /**
     * Cleared at the start of each getExamResult call and refilled from the response; a new
     * ExamResultAdapter wraps it on each success.
     */
    var examResultList: ArrayList<ExamResult> = ArrayList()
    /**
     * Term id of the selected tab, passed to getExamResult; the shown code writes Exam_title
     * alongside it but never reads it.
     */
    var termID: Int? = 0
    var Exam_title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * initViews must run before performAction because performAction registers a listener on
     * mExamAdapter, which initViews creates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_exam_result, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Injection has to come before edit(), since sharedPreferences is null until the component
        // fills it.
        EdukoolApplication.getContext().component.inject(this);
        editor = sharedPreferences?.edit()
        // Each time this screen's view is built, the dashboard's shared views are reset: its tabs
        // are enabled, the notification icon is shown, and the search field is hidden and emptied.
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
        // A transparent window background means only the custom progress layout set in
        // showProgressDialog is visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        tvRank = view.findViewById(R.id.tv_rank);
        tvExamName = view.findViewById(R.id.tv_exam_name);
        rvExamTerm = view.findViewById(R.id.rv_exam_term)
        rvSubject = view.findViewById(R.id.rv_subject)
        tvNoSubject = view.findViewById(R.id.tv_nosubject)

        rvExamTerm.hasFixedSize()
        rvSubject.hasFixedSize()
        // Terms scroll sideways like tabs; subjects scroll vertically and do not take part in
        // nested scrolling with an enclosing scroll container.
        rvExamTerm.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvExamTerm.itemAnimator = DefaultItemAnimator()
        rvSubject.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvSubject.itemAnimator = DefaultItemAnimator()
        rvSubject.isNestedScrollingEnabled = false

        // The adapter starts on an empty list, and getExamTerm fills it later.
        mExamAdapter = ExamAdapter(examList, context)
        rvExamTerm.adapter = mExamAdapter

        // Starts the request chain: terms first, then results for the first term.
        getExamTerm()
    }

    private fun performAction(view: View) {

        // The back arrow uses the activity's normal back handling.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })

        // Marks the tapped term and loads its results. With terms A, B, C, tapping B writes ids 0,
        // 1, 0. Matching is by exam title, so two terms with the same title would both get 1.
        mExamAdapter.setOnClickListen(object : ExamAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {
                var data = examList
                for (i in 0..data!!.size - 1) {
                    if (examList!![i].exam!! == examList!![position].exam) {
                        examList!![i].id = 1
                    } else {
                        examList!![i].id = 0
                    }
                }
                // Every cell is redrawn so that the previously highlighted term loses its
                // highlight.
                mExamAdapter.notifyDataSetChanged()
                termID = examList!![position].term_id
                Exam_title = examList!![position].exam.toString()
                getExamResult(termID)
            }
        })
    }

    /**
     * The custom layout is set after show(), so it replaces the content the dialog builds when it
     * is first shown.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Requests the term list with the user, school and student ids. A token-expired or other
     * non-success status only shows the server message; success rebuilds examList.
     */
    fun getExamTerm() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            var parms =  InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            var call=edukoolAPI?.getExamTermsList(parms)
            call?.enqueue(object : Callback<ExamTermResponse> {
                override fun onResponse(call: Call<ExamTermResponse>, response: Response<ExamTermResponse>) {
                    // Dismissing first hides the dialog on every response path, including a null
                    // body, which is otherwise ignored.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        examTermResponse = response.body() as ExamTermResponse
                        if (examTermResponse!!.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                            Toast.makeText(context, examTermResponse!!.message , Toast.LENGTH_SHORT).show()
                        } else if (examTermResponse!!.status == Util.STATUS_SUCCESS) {
                            // The first term is built with flag 1, so it starts highlighted. With
                            // three terms the flags are 1, 0, 0. Terms replace whatever examList
                            // held before.
                            examList.clear()
                            // Notifying right after the clear keeps the adapter from working with
                            // a stale item count while the list is refilled.
                            mExamAdapter.notifyDataSetChanged()
                            for (i in 0..examTermResponse!!.examTermsList!!.size - 1) {
                                if (i == 0) {
                                    examList.add(Exam(examTermResponse!!.examTermsList!!.get(i).exam_title!!, 1, examTermResponse!!.examTermsList!!.get(i).id))
                                } else {
                                    examList.add(Exam(examTermResponse!!.examTermsList!!.get(i).exam_title!!, 0, examTermResponse!!.examTermsList!!.get(i).id))
                                }
                            }
                            // The first term is auto-selected only when there is at least one. An
                            // empty term list issues no result request.
                            if (examList.size > 0) {
                                mExamAdapter.notifyDataSetChanged()
                                termID = examList!![0].term_id
                                Exam_title = examList!![0].exam.toString()
                                getExamResult(termID)
                            }
                        } else {
                            mDialog?.dismiss()
                            Toast.makeText(context, examTermResponse!!.message , Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<ExamTermResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // getString needs the fragment to be attached, so a failure that arrives after
                    // it has been detached ends here without a toast.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // When offline, no request is sent and the current terms stay as they were.
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fetches one term's results. The header texts and the result list are cleared before the
     * request so that stale values from the previous term are not shown.
     */
    private fun getExamResult(term_id: Int?) {
        if (Util.isNetworkAvailable()) {
            examResultList.clear()
            tvExamName.setText("")
            tvRank.setText("")
            showProgressDialog()
            var parms =  InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            // The class, section and term ids are added to the same base parameters used for the
            // term request.
            parms.classID = sharedPreferences?.getInt(Constants.CLASSID, 0).toString()
            parms.sectionID = sharedPreferences?.getInt(Constants.SECID, 0).toString()
            parms.termID = term_id
            var call=edukoolAPI?.getExamResult(parms)
            call?.enqueue(object : Callback<ExamResultDetailResponse> {
                override fun onResponse(call: Call<ExamResultDetailResponse>, response: Response<ExamResultDetailResponse>) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        examResultDetailResponse = response.body() as ExamResultDetailResponse
                        // Status is null-checked before each comparison, so a null status falls
                        // through to the final else branch and is treated as a failure.
                        if (examResultDetailResponse.status!= null && examResultDetailResponse.status!! == Util.STATUS_TOKENEXPIRE) {
                            println("Dtaa in token else")

                            mDialog?.dismiss()
                            Toast.makeText(context, examResultDetailResponse.message , Toast.LENGTH_SHORT).show()
                        } else if (examResultDetailResponse.status != null && examResultDetailResponse.status!! == Util.STATUS_SUCCESS) {
                            println("Dtaa in sucess")
                            // A success status with no examDetails leaves the header blank and the
                            // subject list as it was.
                            if (examResultDetailResponse.examDetails != null) {
                                tvRank.visibility = View.VISIBLE
                                tvExamName.visibility = View.VISIBLE
                                tvExamName.setText(examResultDetailResponse.examDetails!!.examName)
                                // An exam_type of "grade" shows an overall grade and per-subject
                                // grades. Any other type shows a rank and per-subject marks.
                                if (examResultDetailResponse.examDetails!!.exam_type.equals("grade")) {
                                    if (examResultDetailResponse.examDetails!!.overallGrade != null && !examResultDetailResponse.examDetails!!.overallGrade!!.equals("")) {
                                        // Html.fromHtml renders the b tag, so a grade of "A"
                                        // appears as "Grade" followed by a bold "A". An empty or
                                        // null grade shows str_fail instead.
                                        tvRank.setText(Html.fromHtml("Grade <b><font style='bold'> " + examResultDetailResponse.examDetails!!.overallGrade + "</font>" + "</b> "));
                                    } else {
                                        tvRank.setText(getString(R.string.str_fail));
                                    }
                                    for (i in 0..examResultDetailResponse.examDetails!!.subjectList!!.size - 1) {
                                        examResultList.add(ExamResult(examResultDetailResponse.examDetails!!.subjectList!!.get(i).subjectName, examResultDetailResponse.examDetails!!.subjectList!!.get(i).studentGrade, examResultDetailResponse.examDetails!!.subjectList!!.get(i).studentGrade, examResultDetailResponse.examDetails!!.subjectList!!.get(i).topperGrade))
                                    }
                                    if (examResultList.size > 0) {
                                        rvSubject.visibility = View.VISIBLE
                                        // A new adapter is created for every load instead of
                                        // notifying the old one. Mode 2 is passed here, and mode 1
                                        // in the marks branch.
                                        examResultAdapter = ExamResultAdapter(examResultList, context, 2)
                                        rvSubject.adapter = examResultAdapter
                                    } else {
                                        rvSubject.visibility = View.GONE
                                    }
                                } else {
                                    // Only a positive position counts as a rank. Position 3 shows
                                    // "Rank 3", while 0 or null shows str_fail.
                                    if (examResultDetailResponse.examDetails!!.position != null && examResultDetailResponse.examDetails!!.position!! > 0) {
                                        tvRank.setText(Html.fromHtml("Rank <b><font style='bold'> " + examResultDetailResponse.examDetails!!.position + "</font>" + "</b> "));
                                    } else {
                                        tvRank.setText(getString(R.string.str_fail));
                                    }
                                    for (i in 0..examResultDetailResponse.examDetails!!.subjectList!!.size - 1) {
                                        // Each subject becomes name, marks, maximum mark and
                                        // topper mark, with the numbers converted to strings for
                                        // the adapter.
                                        examResultList.add(ExamResult(examResultDetailResponse.examDetails!!.subjectList!!.get(i).subjectName, examResultDetailResponse.examDetails!!.subjectList!!.get(i).marks.toString(), examResultDetailResponse.examDetails!!.subjectList!!.get(i).maximumMark.toString(), examResultDetailResponse.examDetails!!.subjectList!!.get(i).topperMark.toString()))
                                    }
                                    if (examResultList.size > 0) {
                                        tvNoSubject.visibility = View.GONE
                                        rvSubject.visibility = View.VISIBLE
                                        examResultAdapter = ExamResultAdapter(examResultList, context, 1)
                                        rvSubject.adapter = examResultAdapter
                                    } else {
                                        // No subjects in marks mode shows the placeholder text in
                                        // place of the list.
                                        tvNoSubject.visibility = View.VISIBLE
                                        rvSubject.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            // Any other status hides the header and the list, shows the
                            // placeholder and toasts the server message.
                            mDialog?.dismiss()
                            tvRank.visibility = View.GONE
                            tvExamName.visibility = View.GONE
                            rvSubject.visibility = View.GONE
                            tvNoSubject.visibility = View.VISIBLE
                            Toast.makeText(context, examResultDetailResponse.message , Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<ExamResultDetailResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // Same attachment guard as the term request, because getString needs a
                    // context.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The offline check comes before any clearing, so the results already on screen stay
            // visible.
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
