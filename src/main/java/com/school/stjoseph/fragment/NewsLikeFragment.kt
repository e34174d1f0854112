/*
 * Fetches and lists the people who clapped for one feed item, whose ID arrives in the fragment
 * arguments. onCreateView inflates the layout, initViews injects dependencies, links the
 * RecyclerView to newsLikeArrayList through NewsLikeAdapter and starts the request, and
 * performAction wires the back button. The Retrofit callback appends rows to that same list and
 * refreshes the adapter, so the two share one list instance. A ProgressDialog is shown before the
 * request and dismissed in both callbacks.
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
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.NewsLikeAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.FeedLikeListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsLikeFragment : Fragment() {

    /*
    * Api Interface Object
    * */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /*
     * Progress Dialog
     * */
    var mDialog: ProgressDialog? = null

    /*
    * Preference
    * */
    var editor: SharedPreferences.Editor? = null

    /**
     * Read with !! in initViews, so the Dagger injection at the start of initViews must run before
     * any preference access.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    /**
     * Keeps the body of the latest non-null response and is replaced on each one.
     */
    var feedLikeListResponse: FeedLikeListResponse? = null

    /*
     * Initialize List
     *
     * */
    var newsLikeArrayList: ArrayList<FeedLikeListResponse.FeedClapsList>? = ArrayList()

    /*
    * Initialize Recycler View
    * */
    lateinit var rvNewsLike: RecyclerView
    /**
     * Assigned in initViews; touching these or rvNewsLike before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var newsLikeAdapter: NewsLikeAdapter

    /*
       * Selected Feed ID*/
    var selectedFeedID: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_news_like, container, false)

        // initViews must run first: it injects dependencies and sets the lateinit fields that the
        // request and adapter depend on.
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        /*
        * Inject dependencies via Dagger
        * */
        EdukoolApplication.getContext().component.inject(this)

        /*
       * Initialize Preferences
       * */
        editor = sharedPreferences!!.edit()

        /*
         * Enable Bottom Navigation
         * */
        DashBoardActivity.ltHome?.isEnabled = true
        // These are static references on DashBoardActivity; the safe calls skip any that are null.
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE

        rvNewsLike = view.findViewById(R.id.rv_news_like)

        /*
         * Custom Progress Dialog
         * */
        mDialog = ProgressDialog(context)
        // The transparent window background lets only the custom layout set in showProgressDialog
        // be seen.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        /*
        *Initialize Recycler View
        * */
        rvNewsLike.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvNewsLike.layoutManager = linearLayoutManager
        // The adapter receives this same list object, so rows added later in onResponse reach it
        // without creating a new adapter.
        newsLikeArrayList?.clear()
        newsLikeAdapter = NewsLikeAdapter(newsLikeArrayList!!, context)
        rvNewsLike.adapter = newsLikeAdapter

        /*
        * Get Bundle
        * */
        selectedFeedID = arguments?.getInt("SelectedFeedID")

        // The fetch runs from onCreateView, so each time the view is recreated the request is sent
        // again and its rows are added to the list, which was emptied above.
        getNewsLikeList()

    }


    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

    }

    /*
   * Start Progress Dialog
   * */
    fun showProgressDialog() {
        // The custom layout is set after show() so that the dialog's own setup, which runs when it
        // is first shown, does not replace it.
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /*
     * Get News Like List Based On Selected Feed
     * */
    fun getNewsLikeList() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()

            val inputParms = InputParms().apply {
                // The safe call yields Int?, so toString() gives a digit string such as "12", or
                // "null" if sharedPreferences were null.
                schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                userID = sharedPreferences?.getString(Constants.USERID, "").toString()
                userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                // If the arguments hold no SelectedFeedID, getInt returns 0; if there are no
                // arguments at all, this is null.
                feedID = selectedFeedID
            }

            val call = edukoolAPI?.feedClapsList(inputParms)
            call?.enqueue(object : Callback<FeedLikeListResponse> {
                override fun onResponse(call: Call<FeedLikeListResponse>, response: Response<FeedLikeListResponse>) {
                    // The dialog is dismissed before any status check so that it closes on every
                    // response path, including a null body.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        feedLikeListResponse = response.body()
                        // A token-expired status, like a null body, ends the callback with no
                        // toast and no list change.
                        if (feedLikeListResponse?.status != Util.STATUS_TOKENEXPIRE) {
                            if (feedLikeListResponse?.status != Util.NORESULT) {
                                // Statuses other than success and no-result show the server's
                                // message.
                                if (feedLikeListResponse?.status != Util.STATUS_SUCCESS) {
                                    Toast.makeText(context, feedLikeListResponse?.message, Toast.LENGTH_SHORT).show()
                                } else {
                                    // On success, the feedClapsList must be non-null because of
                                    // the !!, and its rows are appended to the existing list.
                                    newsLikeArrayList?.addAll(feedLikeListResponse!!.feedClapsList!!)
                                    // An empty result leaves the adapter unnotified, so nothing on
                                    // screen changes.
                                    if (newsLikeArrayList!!.size > 0) {
                                        newsLikeAdapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                Toast.makeText(context, feedLikeListResponse?.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<FeedLikeListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    // getString needs the fragment to be attached; a failure that arrives after
                    // the fragment is detached is dropped silently.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            mDialog?.dismiss()
            // This branch runs synchronously from initViews while the fragment is attached, so
            // getString can resolve here.
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
