/*
 * Fetches the school's testimonials and shows them in a vertical list, with a back button that
 * hands control to the host activity. onCreateView runs initViews, which injects dependencies,
 * sets up the dialog and list and starts the request, and then wires the back button.
 * getTestimonials sends the school id and user type to the school-details endpoint. A
 * token-expired reply saves the returned token and repeats the whole request, a success reply
 * builds the adapter from the first school entry, and any other outcome ends in a toast.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.TestimonicalAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.SchoolDetails
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestimonialFragment : Fragment() {

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var secureTokenSharedPreferences: SharedPreferences? = null

    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null

    var editor: SharedPreferences.Editor? = null

    /**
     * Holds the rows given to the adapter. It is cleared before each request and replaced, not
     * filled, on success.
     */
    var TestimonicalArrayList = ArrayList<SchoolDetails.testimonials>()

    var mDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_testimonial, container, false)
        initViews(rootView)
        performAction(rootView)
        return rootView
    }

    private fun initViews(rootView: View) {
        // Injection must run before the editors are taken below, because the preference fields
        // stay null until it sets them and the next line would then throw.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // If the secure preferences were not injected, this editor stays null and a refreshed
        // token is silently not saved.
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences?.edit()
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE

        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        rootView.findViewById<RecyclerView>(R.id.rv_test_list).hasFixedSize()
        rootView.findViewById<RecyclerView>(R.id.rv_test_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The request starts here, during view creation, before performAction attaches the back
        // handler.
        getTestimonials(rootView)
    }


    fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.onBackPressed()
            }

        })
    }

    fun showProgressDialog() {
        mDialog?.show()
        // ProgressDialog sets its own layout when first shown, so the custom layout is applied
        // after show() to replace it.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    fun getTestimonials(v: View) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            TestimonicalArrayList.clear()
            // Both ids are read as ints with a default of 0 and sent as strings, for example 12
            // and 2 become "12" and "2". A missing key sends "0", and a null preferences object
            // sends "null".
            var getSchoolDetail = edukoolAPI?.getSchoolDetail(
                sharedPreferences?.getInt(
                    Constants.SCHOOLID,
                    0
                ).toString(), sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            )
            getSchoolDetail?.enqueue(object : Callback<SchoolDetails> {
                override fun onResponse(call: Call<SchoolDetails>, response: Response<SchoolDetails>) {
                    // The dialog is closed before the body is inspected, so every reply branch
                    // starts with it hidden.
                    mDialog?.dismiss()

                    if (response.body() != null) {

                        if(response.body()!!.status!=null&&response.body()!!.status== Util.STATUS_TOKENEXPIRE){
                            // Token expired: store the new token and request again
                            mDialog?.dismiss()
                            // commit() writes synchronously, so the new token is stored before the
                            // repeated call builds its request. That call shows the dialog again
                            // and clears the list.
                            secureTokenSharedPreferenceseditor?.putString(
                                Constants.SECURE_TOKEN,
                                response.body()!!.token)?.commit()
                            getTestimonials(v)
                        }
                        else{
                            // Logs the whole reply body as JSON under the tag resdata.
                            Log.d("resdata", "onResponse: " + Gson().toJson(response.body()))

                            if(response.body()!!.status!=null&&response.body()!!.status== Util.STATUS_SUCCESS){
                                // Only the first school entry is read. An empty schoolDetails list
                                // or a null testimonials list leaves the list empty.
                                TestimonicalArrayList = response.body()!!.schoolDetails?.getOrNull(0)?.testimonials ?: ArrayList()

                                // If the fragment is detached, activity is null and no adapter is
                                // set. If its view is gone, view is null and the new adapter is
                                // dropped as well.
                                activity?.runOnUiThread {
                                    view?.findViewById<RecyclerView>(R.id.rv_test_list)?.adapter =
                                        TestimonicalAdapter(
                                            TestimonicalArrayList,
                                            context,
                                            "2",
                                            false
                                        )
                                }

                            }else{
                                mDialog?.dismiss()
                                // This covers every reply whose status is neither token-expired
                                // nor success, including a null status, and shows the server's
                                // statusText.
                                Toast.makeText(context, response.body()!!.statusText, Toast.LENGTH_SHORT)
                                    .show()
                            }

                        }

                    } else {
                        // A null body, such as on an HTTP error, gets a generic message. The
                        // isAdded check matters because getString needs an attached fragment.
                        if (isAdded) Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                // Network or conversion failures end here with the same generic message and the
                // same attachment check.
                override fun onFailure(call: Call<SchoolDetails>, t: Throwable) {
                    mDialog?.dismiss()
                    Log.d("failll", "onFailure: fail")
                    if (isAdded) Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The dialog was not shown on this path, so dismissing it does nothing when no earlier
            // request left it open.
            mDialog?.dismiss()
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
