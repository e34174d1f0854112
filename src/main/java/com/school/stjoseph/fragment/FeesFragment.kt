/*
 * Shows the logged-in student's academic terms as a horizontal list and, for the selected term, a
 * fee status line with a pay button. onCreateView wires up the views and the injected API and
 * preferences, then asks for the terms. A successful reply fills examTermList, marks the first
 * term selected and fetches that term's fees. Tapping a term moves the selection and fetches
 * again. The pay button opens FeesDetailActivity with termID. Both requests share one
 * non-cancelable progress dialog, and the status text and button are rebuilt from each fee reply.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.FeesDetailActivity
import com.school.stjoseph.adapter.ExamAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AcademicTermsListResponse
import com.school.stjoseph.models.Exam
import com.school.stjoseph.models.FeesDetailResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeesFragment : Fragment() {
    lateinit var ivBack: ImageView
    lateinit var rvFeesTerm: RecyclerView
    /**
     * Filled by the setter injection in initViews, and stays null before that; calls made on it
     * use ?. so a missing API just skips the request.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    lateinit var mExamAdapter: ExamAdapter
    /**
     * This same list instance is handed to ExamAdapter, so any in-place change shows up after
     * notifyDataSetChanged. Each Exam's id works as a selection flag: 1 means selected, 0 means
     * not.
     */
    var examTermList: ArrayList<Exam> = ArrayList()
    var mDialog: ProgressDialog? = null
    lateinit var academicTermsListResponse: AcademicTermsListResponse
    lateinit var feesDetailResponse: FeesDetailResponse
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * The term whose fees are shown. It starts at 0, is set to the first loaded term and then to
     * each tapped term, and is passed to FeesDetailActivity.
     */
    var termID: Int? = 0
    lateinit var tv_status: TextView
    lateinit var btn_pay: Button
    var editor: SharedPreferences.Editor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews must run before getTermList. The request reads the injected preferences and
        // API and notifies the adapter that initViews creates. performAction also needs that
        // adapter to exist.
        val mView = inflater.inflate(R.layout.fragment_fees, container, false)
        initViews(mView)
        getTermList()
        performAction(mView)

        return mView
    }

    private fun initViews(view: View) {

        // Injection has to come first, because the next line dereferences sharedPreferences with
        // !! and throws if it is still null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Re-enables the dashboard's bottom tabs, shows notifications and hides and empties the
        // search box. These are static fields on DashBoardActivity, so ?. skips any that are not
        // set.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        ivBack= view.findViewById(R.id.iv_back)
        rvFeesTerm= view.findViewById(R.id.rv_fees_term)
        tv_status= view.findViewById(R.id.tv_status)
        btn_pay= view.findViewById(R.id.btn_pay)
        rvFeesTerm.hasFixedSize()
        val manager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvFeesTerm.layoutManager = manager
        rvFeesTerm.itemAnimator = DefaultItemAnimator()
        mDialog = ProgressDialog(context)
        // Colour 0 is fully transparent, so only the custom progress layout set in
        // showProgressDialog is visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(0))
        mDialog?.isIndeterminate = true
        // The user cannot dismiss the dialog; only the response and failure callbacks close it.
        mDialog?.setCancelable(false)
        mExamAdapter = ExamAdapter(examTermList, context)
        rvFeesTerm.adapter = mExamAdapter

    }

    private fun performAction(view: View) {
        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        mExamAdapter.setOnClickListen(object : ExamAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {

                // Mark only the tapped term as selected
                for (i in 0 until examTermList.size) {
                    // Selection matches on the term name, not the position. If two terms share the
                    // tapped term's name, both get id 1.
                    if (examTermList[i].exam!! == examTermList[position].exam) {
                        examTermList[i].id = 1
                    } else {
                        examTermList[i].id = 0
                    }

                }
                mExamAdapter.notifyDataSetChanged()
                // A new fee request is sent on every tap, even when the tapped term is already the
                // one shown.
                termID=examTermList[position].term_id
                getFeesList(termID)



            }

        })
        btn_pay.setOnClickListener {
            val intent = Intent(context, FeesDetailActivity::class.java)
            // The pay button only becomes visible after a successful fee reply with details, and
            // by then termID holds the shown term.
            intent.putExtra("FeesName", termID)
            startActivity(intent)
        }

    }

     fun showProgressDialog() {
        mDialog?.show()
        // The custom layout is applied after show() each time, replacing the dialog's default
        // content.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    fun getTermList() {

        // When offline, no request is made and only a toast is shown. The list and status stay as
        // they were.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            // Missing preference keys send an empty user id and "0" for user type, school and
            // student.
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType =  sharedPreferences?.getInt(Constants.USERTYPE,0).toString()
            parms.schoolID =  sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            val academicTerms = edukoolAPI?.getAcademicTerms(parms)
            academicTerms?.enqueue(object : Callback<AcademicTermsListResponse> {
                override fun onResponse(
                    call: Call<AcademicTermsListResponse>,
                    response: Response<AcademicTermsListResponse>
                ) {
                    // The dialog is closed whatever the outcome. A null body changes nothing and
                    // shows no message.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        academicTermsListResponse = response.body()!!
                        // On token expiry only the server message is shown; the term list is left
                        // untouched.
                        if (academicTermsListResponse.status!= null && academicTermsListResponse.status== Util.STATUS_TOKENEXPIRE){
                            mDialog?.dismiss()
                            Toast.makeText(context, academicTermsListResponse.message, Toast.LENGTH_SHORT)
                                .show()
                        }else if(academicTermsListResponse.status!= null && academicTermsListResponse.status== Util.STATUS_SUCCESS) {
                            // examTermList is cleared before these adds, so running this method
                            // again while the fragment is alive does not repeat any term.
                            examTermList.clear()
                            // Each term becomes Exam(name, flag, id), and only index 0 gets flag
                            // 1. For example, terms A with id 5 and B with id 7 give Exam(A,1,5)
                            // and Exam(B,0,7), and termID becomes 5.
                            for (i in 0 until academicTermsListResponse.academicTermsList!!.size) {
                                if (i == 0) {
                                    examTermList.add(
                                        Exam(
                                            academicTermsListResponse.academicTermsList!![i].name!!,
                                            1,
                                            academicTermsListResponse.academicTermsList!![i].id!!
                                        )
                                    )
                                } else {
                                    examTermList.add(
                                        Exam(
                                            academicTermsListResponse.academicTermsList!![i].name!!,
                                            0,
                                            academicTermsListResponse.academicTermsList!![i].id!!
                                        )
                                    )
                                }
                            }
                            // With no terms, no fee request is sent and termID keeps its previous
                            // value.
                            if (examTermList.size>0) {
                                mExamAdapter.notifyDataSetChanged()
                                termID=examTermList[0].term_id
                                getFeesList(termID)

                            }
                        } else{
                            mDialog?.dismiss()
                            Toast.makeText(context, academicTermsListResponse.message, Toast.LENGTH_SHORT)
                                .show()
                        }


                    }
                }

                override fun onFailure(call: Call<AcademicTermsListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // getString needs an attached fragment, so the toast is skipped once the
                    // fragment is detached.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                        .show()
                }


            })
        } else {
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun getFeesList(termId: Int?) {

        if (Util.isNetworkAvailable()) {
            // Clears the previous term's status and hides the pay button before the request, so
            // stale data is not shown while loading.
            tv_status?.text = ""
            btn_pay?.visibility=View.GONE
            showProgressDialog()
            val parms = InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType =  sharedPreferences?.getInt(Constants.USERTYPE,0).toString()
            parms.schoolID =  sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            parms.termID = termId
            val academicTerms = edukoolAPI?.getStudentFees(parms)
            academicTerms?.enqueue(object : Callback<FeesDetailResponse> {
                override fun onResponse(
                    call: Call<FeesDetailResponse>,
                    response: Response<FeesDetailResponse>
                ) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        feesDetailResponse = response.body()!!
                        // On token expiry both the pay button and the status line are hidden, and
                        // the server message is shown.
                        if (feesDetailResponse.status!= null && feesDetailResponse.status== Util.STATUS_TOKENEXPIRE){
                            btn_pay?.visibility=View.GONE
                            tv_status?.visibility=View.GONE
                            mDialog?.dismiss()
                            Toast.makeText(context, feesDetailResponse.message, Toast.LENGTH_SHORT)
                                .show()
                        }else if(feesDetailResponse.status!= null && feesDetailResponse.status== Util.STATUS_SUCCESS) {

                        // Only the first entry of feesList is read. The button and the status line
                        // show only when that entry has at least one fee detail row.
                        if (feesDetailResponse.feesList!![0].feesDetails!!.size > 0) {
                            btn_pay?.visibility=View.VISIBLE
                            tv_status?.visibility=View.VISIBLE

                            // For a pending fee, dueDate is parsed as yyyy-MM-dd and re-formatted
                            // as day, month name and year. It is then split on spaces, so dt3
                            // holds those three parts.
                            if (feesDetailResponse.feesList!![0].paid_status =="Pending"){
                                val date=feesDetailResponse.feesList!![0].dueDate
                                val format1 = SimpleDateFormat("yyyy-MM-dd")
                                var dt1: Date? = null
                                try {
                                    dt1 = format1.parse(date)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                // The month name follows the device's default locale.
                                val dt2 =  SimpleDateFormat("dd MMMM yyyy").format(dt1)
                                val dt3 =dt2.split(" ")

                                // The day always gets a "th" suffix and keeps its leading zero, so
                                // day 05 reads "05th of".
                                tv_status?.text="Kindly pay the "+feesDetailResponse.feesList!![0].term_name +" fees \n before "+dt3[0]+"th of "+dt3[1]+" "+dt3[2]
                            }else if (feesDetailResponse.feesList!![0].paid_status =="Completed"){
                                val date=feesDetailResponse.feesList!![0].paidDate
                                val format1 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                                var dt1: Date? = null
                                try {
                                    dt1 = format1.parse(date)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                val dt2 =  SimpleDateFormat("dd MMMM yyyy").format(dt1)
                                val dt3 =dt2.split(" ")

                                tv_status?.text=feesDetailResponse.feesList!![0].term_name+" fees \n paid on "+dt3[0]+"th of "+dt3[1]+" "+dt3[2]
                            }

                        }else{
                            // The first entry has no fee detail rows, so there is nothing to pay
                            // or report.
                            btn_pay?.visibility=View.GONE
                            tv_status?.visibility=View.GONE
                        }
                    }else{
                            // Any status other than success or token expiry hides both views and
                            // shows the server message.
                            btn_pay?.visibility=View.GONE
                            tv_status?.visibility=View.GONE
                            mDialog?.dismiss()
                            Toast.makeText(context, feesDetailResponse.message, Toast.LENGTH_SHORT)
                                .show()
                        }


                    }
                }

                override fun onFailure(call: Call<FeesDetailResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // Same attached check as for the term request: the dialog is still closed, but
                    // the toast is skipped once detached.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                        .show()
                }


            })
        } else {
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT)
                .show()
        }
    }






}
