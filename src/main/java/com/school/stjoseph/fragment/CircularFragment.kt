/*
 * Shows a paged, searchable list of circulars in a RecyclerView, fetched from the school API five
 * rows at a time. onCreateView inflates the layout, initViews injects dependencies, resets the
 * dashboard's shared toolbar controls and starts the first load, and performAction wires up back,
 * swipe-to-refresh, scroll paging and the dashboard search controls. Both loaders send the same
 * session fields plus limit and offset, append each successful page to circularArrayListadd, which
 * the adapter renders, and set loading to decide whether more scrolling may fetch again. offset
 * and activeSearch carry the paging position and current query between calls; refresh and a new
 * search clear the list and reset offset to 0 before reloading.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.CircularAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.CircularListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_circular.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CircularFragment : Fragment() {

    /**
     * Gate for scroll paging. The scroll listener clears it when it sends a page request, and
     * every error, empty or offline outcome also clears it. Only a successful response that leaves
     * rows in the list sets it back to true, so after a failure, scrolling fetches nothing until a
     * refresh or search succeeds.
     */
    private var loading = true
    var mDialog: ProgressDialog? = null
    /**
     * True only until the first initViews runs, so the initial fetch happens once per fragment
     * instance even if the view is inflated again; a recreated view rebuilds the adapter over the
     * rows already held in circularArrayListadd.
     */
    var check = true
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    internal var circularListResponse: CircularListResponse? = null
    /**
     * Holds only the page from the latest response; circularArrayListadd is the running total
     * shown by the adapter. Each element is itself a list of items.
     */
    var circularArrayList: ArrayList<ArrayList<CircularListResponse.CircularListItem>>? = ArrayList()
    var circularArrayListadd: ArrayList<ArrayList<CircularListResponse.CircularListItem>>? = ArrayList()
    /**
     * Page size and start index sent with every request. Each scroll-triggered page adds limit to
     * offset, so successive pages start at 0, 5, 10 and so on.
     */
    var limit = 5
    var offset = 0
    /**
     * Null means the unfiltered list. It is set by getSearchCircularList and cleared by refresh,
     * and the scroll listener reads it to pick which endpoint loads the next page.
     */
    private var activeSearch: String? = null
    var editor: SharedPreferences.Editor? = null
    lateinit var circularAdapter: CircularAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_circular, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Injection must run before the next line, which dereferences sharedPreferences with !!.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // These dashboard controls are shared across screens, so each entry re-enables the tabs,
        // shows the search icon and hides and empties the search box, starting the screen
        // unfiltered.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.VISIBLE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")

        view.rv_circular_list.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.rv_circular_list.layoutManager = linearLayoutManager //It is used for listing the view(vertical list or Horizontal)
        //Progress Bar
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        // The request is only enqueued here, and its callback runs later on the main thread, so
        // circularAdapter is assigned below before any response touches it.
        if (check) {
            getCircularList(view)
            check = false
        }
        // The fragment later mutates circularArrayListadd in place and calls notifyDataSetChanged,
        // rather than handing the adapter a new list.
        circularAdapter = CircularAdapter(circularArrayListadd!!, context)
        view.rv_circular_list.adapter = circularAdapter
    }

    private fun performAction(view: View) {
        view.iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })

        //Refresh its listner
        view.srl_swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                view.srl_swipe.isRefreshing = true
                // Posting with a delay of 0 runs the reset on a later pass of the main thread's
                // message loop. The order matters: offset and activeSearch are reset so later
                // pages load unfiltered from the start, and the list is cleared and redrawn before
                // refetching so stale rows do not remain.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        offset = 0
                        activeSearch = null
                        circularArrayListadd?.clear()
                        circularAdapter.notifyDataSetChanged()
                        getCircularList(view)
                        // The swipe indicator is turned off as soon as the request is enqueued;
                        // the progress dialog covers the wait.
                        view.srl_swipe.isRefreshing = false
                        // Restores the search icon and hides and empties the box, matching the now
                        // unfiltered list.
                        if (DashBoardActivity.ivSearch != null)
                            DashBoardActivity.ivSearch!!.setImageDrawable(
                                context!!.resources.getDrawable(
                                    R.drawable.i_search
                                )
                            )
                        DashBoardActivity.ivSearch?.visibility = View.VISIBLE
                        DashBoardActivity.etSearch?.visibility = View.GONE
                        DashBoardActivity.etSearch?.setText("")
                    }

                }, 0)
            }
        })

        //Pagination
        view.rv_circular_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                // Only downward scrolls can trigger a fetch.
                if (dy > 0) //check for scroll down
                {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount //Total item List
                    val pastItemCount = linearLayoutManager.findFirstVisibleItemPosition()

                    if (loading) {
                        // Fires once the last row is on screen. For example, with 5 rows, the
                        // first visible at position 2 and 3 visible, 3 + 2 >= 5, so offset becomes
                        // 5 and the next page is requested. Clearing loading first stops repeated
                        // scroll events from sending duplicate requests before the response
                        // arrives.
                        if (visibleItemCount + pastItemCount >= totalItemCount) {
                            loading = false
                            println(" Last Item Wow !")
                            offset += limit
                            // A local copy allows a smart cast of the mutable property to
                            // non-null.
                            val query = activeSearch
                            if (query != null) getSearchCircularList(view, query) else getCircularList(view)
                        }
                    }

                }
            }
        })
        // A tap with an empty or whitespace-only box only reveals the box, focuses it and opens
        // the keyboard. A tap with text hides the keyboard, clears the list, resets offset and
        // searches with the lower-cased text, which is sent untrimmed.
        if (DashBoardActivity.ivSearch != null)
            DashBoardActivity.ivSearch!!.setOnClickListener {
                DashBoardActivity.etSearch?.requestFocus()
                val inputManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(DashBoardActivity.etSearch, 0)
                val search = DashBoardActivity.etSearch?.text.toString()
                if (search.trim().isNotEmpty()) {
                    inputManager.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                    circularArrayListadd?.clear()
                    circularAdapter.notifyDataSetChanged()
                    offset = 0
                    getSearchCircularList(
                        view,
                        DashBoardActivity.etSearch?.text.toString().lowercase()
                    )
                } else {
                    DashBoardActivity.etSearch?.visibility = View.VISIBLE
                }
            }
        // The keyboard's search action runs the same reset and search as the icon, and returns
        // true to consume the event. Any other action shows a toast and returns false, so default
        // handling continues.
        DashBoardActivity.etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?,
                                        actionId: Int,
                                        event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val search = DashBoardActivity.etSearch?.text.toString()
                    if (search.lowercase().isNotEmpty()) {
                        val inputManager =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(
                            DashBoardActivity.etSearch?.windowToken,
                            0
                        )
                        circularArrayListadd?.clear()
                        circularAdapter.notifyDataSetChanged()
                        offset = 0
                        getSearchCircularList(
                            view,
                            DashBoardActivity.etSearch?.text.toString().lowercase()
                        )
                    }
                    true
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.str_something),
                        Toast.LENGTH_SHORT
                    ).show()
                    false
                }
            }
        })

    }

    /**
     * The custom layout is set after show on every call, replacing the dialog's default content.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Sends the unfiltered list request. Stored session values that are missing default to 0 or an
     * empty string and are sent as strings, except the student ID, which stays an Int.
     */
    fun getCircularList(view: View) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            var parms = InputParms()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            var call = edukoolAPI?.getCircularList(parms)
            call?.enqueue(object : Callback<CircularListResponse?> {
                override fun onResponse(call: Call<CircularListResponse?>,
                                        response: Response<CircularListResponse?>) {
                    // The dialog is dismissed first for every response. A null body, such as an
                    // HTTP error, stops here and leaves loading unchanged.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        circularListResponse = response.body()
                        // Status handling: token expiry only stops paging; no result shows the
                        // server message; any other non-success status shows the message and stops
                        // paging; success appends the page.
                        if (circularListResponse?.status != Util.STATUS_TOKENEXPIRE) {
                            if (circularListResponse?.status != Util.NORESULT) {
                                if (circularListResponse?.status != Util.STATUS_SUCCESS) {
                                    loading = false
                                    Toast.makeText(
                                        context,
                                        circularListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                } else {
                                    circularArrayList = response.body()!!.circularList
                                    // Appends rather than replaces, so pages accumulate in the
                                    // adapter's list.
                                    for (i in circularArrayList!!.indices) {
                                        circularArrayListadd?.add(circularArrayList!![i])
                                    }
                                    // The check is on the accumulated list, not the page. For
                                    // example, with 10 rows loaded and an empty success page, the
                                    // size is still 10, so loading stays true and the rows stay
                                    // visible.
                                    if (circularArrayListadd!!.size > 0) {
                                        loading = true
                                        view.rv_circular_list.visibility = View.VISIBLE
                                        view.tv_no_msg.visibility = View.GONE
                                        circularAdapter.notifyDataSetChanged()
                                    } else {
                                        loading = false
                                        view.rv_circular_list.visibility = View.GONE
                                        view.tv_no_msg.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                loading = false
                                // Guards the toast because the callback can arrive after the
                                // fragment has detached.
                                if (context != null)
                                    Toast.makeText(
                                        context,
                                        circularListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                // The empty message appears only when nothing has loaded yet, so
                                // running out of pages during scrolling keeps the rows already
                                // shown.
                                if (circularArrayListadd != null && circularArrayListadd!!.size == 0) {
                                    view.rv_circular_list.visibility = View.GONE
                                    view.tv_no_msg.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            loading = false
                        }
                    }
                }

                override fun onFailure(call: Call<CircularListResponse?>,
                                       t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> " + t.message)
                    // getString needs an attached fragment and throws otherwise, so a failure
                    // arriving after detach returns before the toast.
                    if (!isAdded) return
                    Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
        } else {
            // Offline, no dialog is shown, and paging stops until a later load succeeds.
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This mirrors getCircularList but calls the search endpoint with the lower-cased query. Pages
     * scrolled in later reuse the same query until a refresh returns to the unfiltered list.
     */
    fun getSearchCircularList(view: View, search: String) {
        // The query is recorded before the network check, so it is kept for later pages even when
        // this attempt finds no network.
        activeSearch = search
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            var parms = InputParms()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            // The search text is the only field this request adds to those of the list request.
            parms.searchString = search

            // The response handling below matches getCircularList: the same status chain,
            // appending to the accumulated list, and updates to loading and the empty message.
            var call = edukoolAPI?.searchCircular(parms)
            call?.enqueue(object : Callback<CircularListResponse?> {
                override fun onResponse(call: Call<CircularListResponse?>,
                                        response: Response<CircularListResponse?>) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        circularListResponse = response.body()
                        if (circularListResponse?.status != Util.STATUS_TOKENEXPIRE) {
                            if (circularListResponse?.status != Util.NORESULT) {
                                if (circularListResponse?.status != Util.STATUS_SUCCESS) {
                                    loading = false
                                    Toast.makeText(
                                        context,
                                        circularListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                } else {
                                    circularArrayList = response.body()!!.circularList
                                    for (i in circularArrayList!!.indices) {
                                        circularArrayListadd?.add(circularArrayList!![i])
                                    }
                                    if (circularArrayListadd!!.size > 0) {
                                        loading = true
                                        view.rv_circular_list.visibility = View.VISIBLE
                                        view.tv_no_msg.visibility = View.GONE
                                        circularAdapter.notifyDataSetChanged()
                                    } else {
                                        loading = false
                                        view.rv_circular_list.visibility = View.GONE
                                        view.tv_no_msg.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                loading = false
                                // Unlike the list loader, this toast has no null check on context.
                                Toast.makeText(
                                    context,
                                    circularListResponse?.message,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                if (circularArrayListadd != null && circularArrayListadd!!.size == 0) {
                                    view.rv_circular_list.visibility = View.GONE
                                    view.tv_no_msg.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            loading = false
                        }
                    }
                }

                override fun onFailure(call: Call<CircularListResponse?>,
                                       t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> " + t.message)
                    // Skips the toast when detached, because getString would throw.
                    if (!isAdded) return
                    Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
        } else {
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
