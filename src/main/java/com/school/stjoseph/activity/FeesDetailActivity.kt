/*
 * Loads the fee lines of the term passed in by the caller and lets the user fetch that term's
 * receipt. onCreate reads the term id, binds feesList to FeesAdapter and registers the tap handler
 * before getFeesList runs. Both getFeesList and downloadInvoice build their request with
 * inputParms, which reads termID, so the id must be set first. The two requests share one progress
 * dialog, shown through showProgressDialog and dismissed at the top of each callback. A successful
 * fees response refills the list in place and redraws the adapter.
 */
package com.school.stjoseph.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.adapter.FeesAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.FeesDetailResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import com.school.stjoseph.utils.Util
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * The fees of one term, opened by FeesFragment's pay button with the term id (Int) under "FeesName":
 * each fee with its amount (FeesAdapter). Tapping a paid fee fetches the term's receipt link through
 * downloadInvoice and saves the receipt with MainActivity's DownloadTask.
 */
class FeesDetailActivity : AppCompatActivity() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * This is 0 when the extra is missing, and it is sent unchanged to both endpoints.
     */
    var termID: Int = 0
    /**
     * FeesAdapter holds this same list object; getFeesList clears and refills it rather than
     * replacing it, so the adapter keeps seeing the updates.
     */
    var feesList: ArrayList<FeesDetailResponse.FeesDetails> = ArrayList()
    lateinit var mFeesAdapter: FeesAdapter
    lateinit var tvTermName: TextView
    var mDialog: ProgressDialog? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_fees_detail)
        termID = intent.getIntExtra("FeesName", 0)
        tvTermName = findViewById(R.id.tv_term_name)
        val rvFees = findViewById<RecyclerView>(R.id.rv_fees)
        rvFees.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mFeesAdapter = FeesAdapter(feesList, this)
        rvFees.adapter = mFeesAdapter
        mFeesAdapter.setOnClickListen(object : FeesAdapter.AddTouchListen {
            // Any status other than "Pending", null included, starts a download. The tapped
            // position chooses nothing else, because downloadInvoice asks for the term as a whole.
            override fun onTouchClick(position: Int) {
                // A pending fee has no receipt yet.
                if (feesList[position].paid_status != "Pending") downloadInvoice()
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        mDialog = ProgressDialog(this)
        // Color 0 is fully transparent, so only custom_progress_view stays visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(0))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        getFeesList()
    }

    fun showProgressDialog() {
        mDialog?.show()
        // This is set after show() because the dialog installs its own layout when first shown,
        // which would otherwise replace this one.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    private fun inputParms(): InputParms {
        val parms = InputParms()
        parms.userID = sharedPreferences?.getString(Constants.USERID, "")
        parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
        parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
        // The student whose fees are shown comes from preferences, while the term comes from the
        // intent.
        parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
        parms.termID = termID
        return parms
    }

    fun getFeesList() {
        // Offline, no request is made and the list keeps its current contents.
        if (!Util.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog()
        edukoolAPI?.getStudentFees(inputParms())?.enqueue(object : Callback<FeesDetailResponse> {
            override fun onResponse(call: Call<FeesDetailResponse>, response: Response<FeesDetailResponse>) {
                mDialog?.dismiss()
                val body = response.body() ?: return
                // A success status with an empty or null fees list is handled like a failure and
                // shows the server's message.
                if (body.status == Util.STATUS_SUCCESS && !body.feesList.isNullOrEmpty()) {
                    // Only the first term entry is read: its name fills the header, and its
                    // feesDetails become the rows, with null details giving an empty list.
                    tvTermName.text = body.feesList!![0].term_name
                    feesList.clear()
                    feesList.addAll(body.feesList!![0].feesDetails ?: ArrayList())
                    mFeesAdapter.notifyDataSetChanged()
                } else {
                    Toast.makeText(this@FeesDetailActivity, body.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<FeesDetailResponse>, t: Throwable) {
                mDialog?.dismiss()
                Toast.makeText(this@FeesDetailActivity, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun downloadInvoice() {
        if (!Util.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog()
        edukoolAPI?.downloadInvoice(inputParms())?.enqueue(object : Callback<FeesDetailResponse> {
            override fun onResponse(call: Call<FeesDetailResponse>, response: Response<FeesDetailResponse>) {
                mDialog?.dismiss()
                val body = response.body() ?: return
                // The link comes from the first fee of the first term, so each paid fee of the
                // term opens the same receipt. A missing link at any level gives null and falls
                // through to the message branch.
                val link = body.feesList?.firstOrNull()?.feesDetails?.firstOrNull()?.invoiceDownloadLink
                if (body.status == Util.STATUS_SUCCESS && !link.isNullOrEmpty()) {
                    MainActivity.DownloadTask(this@FeesDetailActivity).execute(link)
                } else {
                    Toast.makeText(this@FeesDetailActivity, body.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<FeesDetailResponse>, t: Throwable) {
                mDialog?.dismiss()
                Toast.makeText(this@FeesDetailActivity, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
