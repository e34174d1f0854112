/*
 * Shows a paged news feed fetched through a Retrofit API, with pull-to-refresh, paging on scroll
 * and a keyword search driven by search widgets held statically on DashBoardActivity. onCreateView
 * calls initViews, which injects dependencies, sets up the list and requests the first page, and
 * then performAction, which attaches the listeners. getFeedList and getSearchFeedList both build
 * request parameters from SharedPreferences plus limit and offset. On success they append to
 * feedArrayList, which the adapter shares, and set `loading` to allow or block the next page.
 * searchQuery records which mode is active, so scroll paging continues in the same mode.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.NewsAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.FeedListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.io.Serializable
import java.util.ArrayList

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFragment : Fragment(), Serializable {

    lateinit var srlSwipe: SwipeRefreshLayout
    lateinit var tvNoNews: TextView
    /**
     * Set false after the first request, so a later initViews call on this same instance does not
     * request the first page again.
     */
    var check: Boolean = true
    /**
     * The same list instance is given to the adapter. Responses append to it, and refresh or a new
     * search clears it.
     */
    var feedArrayList: ArrayList<FeedListResponse.FeedResult>? = ArrayList()
    var NewsArrayList: ArrayList<String>? = null
    lateinit var newsAdapter: NewsAdapter
    lateinit var rvNewsList: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Page size sent as the request limit; offset is the start of the next page and grows by limit
     * per page: 0, 5, 10.
     */
    var limit = 5
    var offset = 0
    /**
     * True means scrolling to the end may request another page. The scroll listener sets it false
     * before requesting, and only a success response that leaves the list non-empty sets it true
     * again, so scrolling issues at most one page request at a time.
     */
    private var loading = true
    /**
     * Null in plain feed mode; otherwise the lowercased search term reused for further search
     * pages.
     */
    private var searchQuery: String? = null

    var feedListResponse: FeedListResponse? = null
    var mDialog: ProgressDialog? = null

    /**
     * Filled by the inject call in initViews, which must run before anything reads this field.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_news, container, false)

        this.initViews(root)
        this.performAction(root)

        return root
    }

    private fun initViews(view: View) {

        // Injection must come first, because the next line dereferences sharedPreferences with !!.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()
        // Enables every dashboard tab except chat, shows the notification and search icons, and
        // hides and empties the search box. These widgets are static and may be null, so each one
        // is checked.
        if (DashBoardActivity.ltHome != null)
            DashBoardActivity.ltHome!!.isEnabled = true
        if (DashBoardActivity.ltHw != null)
            DashBoardActivity.ltHw!!.isEnabled = true
        if (DashBoardActivity.ltChat != null)
            DashBoardActivity.ltChat!!.isEnabled = false
        if (DashBoardActivity.ltBook != null)
            DashBoardActivity.ltBook!!.isEnabled = true
        if (DashBoardActivity.ltMenu != null)
            DashBoardActivity.ltMenu!!.isEnabled = true
        if (DashBoardActivity.ivNoti != null)
            DashBoardActivity.ivNoti!!.visibility = View.VISIBLE
        if (DashBoardActivity.ivSearch != null)
            DashBoardActivity.ivSearch!!.visibility = View.VISIBLE
        if (DashBoardActivity.etSearch != null) DashBoardActivity.etSearch!!.visibility = View.GONE
        if (DashBoardActivity.etSearch != null) DashBoardActivity.etSearch!!.setText("")

        rvNewsList = view.findViewById(R.id.rv_news_list)
        srlSwipe = view.findViewById(R.id.srl_swipe)
        tvNoNews = view.findViewById(R.id.tv_no_msg)
        // A transparent, non-cancellable dialog; showProgressDialog sets its layout each time it
        // is shown.
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        mDialog?.setCancelable(false)

        rvNewsList.hasFixedSize()

        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvNewsList.layoutManager = linearLayoutManager

        // The request is asynchronous and Retrofit delivers callbacks on the main thread, so the
        // callback that uses newsAdapter runs only after the adapter has been assigned below.
        if (check) {
            this.getFeedList()
            check = false
        }
        // Because the adapter holds feedArrayList itself, appending to the list and calling
        // notifyDataSetChanged updates what is shown.
        newsAdapter = NewsAdapter(feedArrayList!!, context, NewsFragment())
        rvNewsList.adapter = newsAdapter
    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // A 0 ms postDelayed still runs the block on a later pass of the main looper. The block
        // restarts plain mode from offset 0 with an empty list and resets the search widgets. The
        // spinner is stopped at once, and the progress dialog shows loading instead.
        srlSwipe.setOnRefreshListener {
            srlSwipe.isRefreshing = true
            Handler().postDelayed({
                offset=0
                feedArrayList?.clear()
                newsAdapter.notifyDataSetChanged()
                getFeedList()
                srlSwipe.isRefreshing = false

                DashBoardActivity.ivSearch?.setImageDrawable(context!!.resources.getDrawable(R.drawable.i_search))
                DashBoardActivity.ivSearch?.visibility = View.VISIBLE
                DashBoardActivity.etSearch?.visibility = View.GONE
                DashBoardActivity.etSearch?.setText("")

            }, 0)
        }

        // Paging check, only for downward scrolls. Example: 5 children visible, first visible
        // position 5 and 10 items gives 5 + 5 >= 10, so the end has been reached.
        rvNewsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // Cleared before the size check. If the list holds fewer than limit
                            // items, paging stays off until a later successful request turns it
                            // back on.
                            loading = false
                            println(" Last Item Wow !")

                            // Another page is fetched only when the list already holds at least
                            // one full page. With limit 5, a list of fewer than 5 items does not page.
                            if (feedArrayList!!.size >= limit) {
                                offset += limit
                                // Copied into a local val so it smart-casts to String; a mutable
                                // property cannot be smart-cast.
                                val query = searchQuery
                                if (query != null) getSearchFeedList(query) else getFeedList()
                            }

                        }

                    }
                }
            }
        })

        // With an empty box, a tap shows the box and the keyboard. With text, it hides the
        // keyboard and starts a fresh search at offset 0. Text is trimmed only for the emptiness
        // check, so "  " only reveals the box, while " art" is sent untrimmed as " art".
        DashBoardActivity.ivSearch?.setOnClickListener {
            DashBoardActivity.etSearch?.requestFocus()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(DashBoardActivity.etSearch, 0)
            if (DashBoardActivity.etSearch?.text.toString().trim().toString().length > 0) {

                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                feedArrayList?.clear()
                newsAdapter.notifyDataSetChanged()
                offset = 0
                getSearchFeedList((DashBoardActivity.etSearch?.text ?: null).toString().lowercase())
            } else {
                DashBoardActivity.etSearch?.visibility = View.VISIBLE
            }
        }

        // The search action with any non-empty text, including spaces, starts a fresh search and
        // returns true to consume the event. Any other action code shows a toast and returns
        // false, so the event is not consumed.
        DashBoardActivity.etSearch?.setOnEditorActionListener { view, i, keyEvent ->
            when (i) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchKey = DashBoardActivity.etSearch?.text.toString().lowercase()
                    if (searchKey.length > 0) {

                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                        feedArrayList?.clear()
                        newsAdapter.notifyDataSetChanged()
                        offset = 0
                        getSearchFeedList((DashBoardActivity.etSearch?.text ?: null).toString().lowercase())
                    }
                    true
                }
                else -> {
                    Toast.makeText(context, getString(R.string.str_something), Toast.LENGTH_SHORT).show()
                    false
                }
            }
        }
    }

    /**
     * The null check guards only show(). The custom layout is set after show on each call.
     */
    fun showProgressDialog() {
        if (mDialog != null)
            mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Clearing searchQuery puts the fragment into plain mode, so later scroll pages use this
     * method. It requests limit items starting at offset. Missing preferences fall back to "" or
     * 0, and the integer ids are sent as strings.
     */
    fun getFeedList() {
        searchQuery = null
        if (Util.isNetworkAvailable()) {
            this.showProgressDialog()
            val inputParms: InputParms = InputParms()
            inputParms.phoneNumber = sharedPreferences?.getString(Constants.PHONE,"")
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)
            inputParms.limit = limit
            inputParms.offset = offset

            var call = edukoolAPI?.getFeedList(inputParms)
            // Status is checked in order. Token expiry only stops paging. No-result stops paging,
            // shows the message, and shows the empty view if the list is empty. Any other
            // non-success status stops paging and shows the message. Success appends every item; a
            // body with a null body keeps loading unchanged. Example: 5 items held and offset 5
            // returns 3, giving 8 items and loading true. The next end-of-list then passes 8 >= 5
            // and requests offset 10.
            call?.enqueue(object : Callback<FeedListResponse> {
                override fun onResponse(call: Call<FeedListResponse>, response: Response<FeedListResponse>) {
                    mDialog?.dismiss()
                    if (response.body() != null) {

                        feedListResponse = response.body()

                        if (feedListResponse?.status != Util.STATUS_TOKENEXPIRE) {

                            if (feedListResponse?.status != Util.NORESULT) {

                                if (feedListResponse?.status != Util.STATUS_SUCCESS) {
                                    loading = false
                                    Toast.makeText(context, feedListResponse?.message, Toast.LENGTH_SHORT).show()
                                } else {

                                    for (i in 0 until feedListResponse!!.feedResult!!.size) {
                                        feedArrayList?.add(feedListResponse!!.feedResult!!.get(i))
                                    }

                                    if (feedArrayList!!.size > 0) {
                                        loading = true
                                        rvNewsList.visibility = View.VISIBLE
                                        tvNoNews.visibility = View.GONE
                                        newsAdapter?.notifyDataSetChanged()
                                    } else {
                                        loading = false
                                        rvNewsList.visibility = View.GONE
                                        tvNoNews.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                loading = false
                                Toast.makeText(context, feedListResponse?.message, Toast.LENGTH_SHORT).show()
                                if (feedArrayList?.size == 0) {
                                    rvNewsList.visibility = View.GONE
                                    tvNoNews.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            loading = false
                        }
                    }
                }

                // The toast is skipped when the fragment has no context. loading is left as it
                // was, so a failed scroll request keeps paging off until a refresh or search
                // succeeds.
                override fun onFailure(call: Call<FeedListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    val ctx = context ?: return
                    Toast.makeText(ctx, ctx.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // No request is made and loading is unchanged.
            mDialog?.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Works like getFeedList but calls the search endpoint with searchString. It stores the term
     * in searchQuery so scroll paging keeps searching, and handles the response the same way.
     */
    fun getSearchFeedList(search: String) {
        searchQuery = search
        if (Util.isNetworkAvailable()) {
            this.showProgressDialog()
            val inputParms: InputParms = InputParms()
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.phoneNumber = sharedPreferences?.getString(Constants.PHONE, "")
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.limit = limit
            inputParms.offset = offset
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)
            inputParms.searchString = search

            var call = edukoolAPI?.searchFeed(inputParms)
            call?.enqueue(object : Callback<FeedListResponse> {
                override fun onResponse(call: Call<FeedListResponse>, response: Response<FeedListResponse>) {
                    mDialog?.dismiss()
                    if (response.body() != null) {

                        feedListResponse = response.body()

                        if (feedListResponse?.status != Util.STATUS_TOKENEXPIRE) {

                            if (feedListResponse?.status != Util.NORESULT) {

                                if (feedListResponse?.status != Util.STATUS_SUCCESS) {
                                    loading = false
                                    Toast.makeText(context, feedListResponse?.message, Toast.LENGTH_SHORT).show()
                                } else {

                                    for (i in 0 until feedListResponse!!.feedResult!!.size) {
                                        feedArrayList?.add(feedListResponse!!.feedResult!!.get(i))
                                    }

                                    if (feedArrayList!!.size > 0) {
                                        loading = true
                                        rvNewsList.visibility = View.VISIBLE
                                        tvNoNews.visibility = View.GONE
                                        newsAdapter?.notifyDataSetChanged()
                                    } else {
                                        loading = false
                                        rvNewsList.visibility = View.GONE
                                        tvNoNews.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                loading = false
                                Toast.makeText(context, feedListResponse?.message, Toast.LENGTH_SHORT).show()
                                if (feedArrayList?.size == 0) {
                                    rvNewsList.visibility = View.GONE
                                    tvNoNews.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            loading = false
                        }
                    }
                }

                override fun onFailure(call: Call<FeedListResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    val ctx = context ?: return
                    Toast.makeText(ctx, ctx.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            mDialog?.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

}
