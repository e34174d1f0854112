/*
 * A screen that shows a vertical list and asks the server for live-stream data, sending
 * identifiers read from shared preferences. While the request runs, a progress dialog that cannot
 * be cancelled blocks the screen. onCreateView sets things up in a fixed order: initViews injects
 * the API client and preferences and builds the dialog, and getLiveStreamList then uses all three.
 * Errors show a toast only if the fragment is still attached, because getString needs a host.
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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GalleryList
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.LiveStreamResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveStreamFragment : Fragment() {
    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var rvLiveList: RecyclerView
    var galleryArrayList: ArrayList<GalleryList> = ArrayList()

    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_live_stream, container, false)
        // Must run before getLiveStreamList, which needs the injected fields and mDialog that this
        // call sets.
        initViews(v)
        performAction(v)
        getLiveStreamList(v)
        return v
    }

    /**
     * The annotation goes on the setter so the injector can assign the property; it stays null
     * until the inject call in initViews.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var mDialog: ProgressDialog? = null


    private fun initViews(view: View) {
        // Injection has to come before the next line, which dereferences sharedPreferences with
        // !!.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()

        // The dashboard tab references are nullable statics, so each one is checked before it is
        // enabled.
        if (DashBoardActivity.ltHome != null)
            DashBoardActivity.ltHome!!.isEnabled = true
        if (DashBoardActivity.ltHw != null)
            DashBoardActivity.ltHw!!.isEnabled = true
        if (DashBoardActivity.ltChat != null)
            DashBoardActivity.ltChat!!.isEnabled = true
        if (DashBoardActivity.ltBook != null)
            DashBoardActivity.ltBook!!.isEnabled = true
        if (DashBoardActivity.ltMenu != null)
            DashBoardActivity.ltMenu!!.isEnabled = true

        mDialog = ProgressDialog(context)
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.isIndeterminate = true
        // Not cancellable, so Back cannot close it; only the request callbacks dismiss it.
        mDialog!!.setCancelable(false)

        rvLiveList = view.findViewById(R.id.rv_live_list)
        rvLiveList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvLiveList.layoutManager = linearLayoutManager

    }

    private fun getLiveStreamList(view: View) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val input = InputParms()
            input.userID = sharedPreferences?.getString(Constants.USERID, "")
            // Prefixing "" turns the stored Int into a String, e.g. 3 becomes "3"; a missing key
            // gives "0".
            input.userType = "" + sharedPreferences?.getInt(Constants.USERTYPE, 0)
            input.schoolID = "" + sharedPreferences?.getInt(Constants.SCHOOLID, 0)
            // The !! throws a NullPointerException if preferences were not injected.
            input.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            // The result is null when edukoolAPI is null, and then nothing is enqueued.
            val request: Call<LiveStreamResponse>? = edukoolAPI?.liveStreaming(input)
            request?.enqueue(object : Callback<LiveStreamResponse> {
                override fun onResponse(call: Call<LiveStreamResponse>, response: Response<LiveStreamResponse>) {
                    // Dismissed first so the dialog closes on every response, including error
                    // statuses whose body is null.
                    mDialog?.dismiss()
                    val list: LiveStreamResponse? = response.body()
                    // isAdded guards getString, which throws once the fragment is detached.
                    if (list == null && isAdded) {
                        mDialog?.dismiss()
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<LiveStreamResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    val activity: FragmentActivity? = activity
                    if (isAdded && activity != null) {
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            // With no network the dialog is never shown, so nothing needs dismissing.
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }

    }

    private fun performAction(view: View) {

    }

    fun showProgressDialog() {
        // The layout is set after show so that it replaces the default content the dialog builds
        // when first shown.
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)

    }


}
