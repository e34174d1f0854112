/*
 * Shows the signed-in student's classwork in a paged RecyclerView, with pull-to-refresh and a text
 * search that uses the dashboard's toolbar. onCreateView runs initViews, which injects
 * dependencies, resets the list and builds the adapter; it then loads the first page and wires up
 * the listeners. The plain-list and search requests take parameters from SharedPreferences, append
 * each successful page to one list held by the adapter, and set the loading flag. The scroll
 * listener uses that flag and searchQuery to fetch the next page from whichever endpoint served
 * the last request. Refresh and a new search clear the list and set offset back to 0 before
 * fetching again.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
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
import com.school.stjoseph.adapter.ClassworkAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.ClassworkListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import android.content.SharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassworkFragment : Fragment() {
    lateinit var tvNoClsWrk: TextView
    lateinit var rvClassworkList: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var classworkAdapter: ClassworkAdapter
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var mDialog: ProgressDialog? = null
    lateinit var srlSwipe: SwipeRefreshLayout
    /**
     * limit is the page size sent with every request. offset is the position of the first item to
     * fetch, so with limit 5 the pages start at 0, 5, 10 and so on.
     */
    var limit = 5
    var offset = 0
    /**
     * Gates pagination. The scroll listener sets it to false before it requests a page. Only a
     * success response that leaves a non-empty list sets it back to true; token expiry, no result,
     * other statuses, failures and having no network all leave it false.
     */
    private var loading = true
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Holds the most recent non-null response body, replaced on every response from either
     * endpoint.
     */
    var classworkListResponse: ClassworkListResponse? = null
    /**
     * Holds the page from the latest success response; each element is itself a list of items.
     */
    var classworkArrayList: java.util.ArrayList<java.util.ArrayList<ClassworkListResponse.ClassworksListItem>>? =
        java.util.ArrayList()
    /**
     * The list handed to the adapter in initViews. The code only clears it and appends to it,
     * never reassigning it, and calls notifyDataSetChanged after changes.
     */
    var classhomeworkArrayListadd: java.util.ArrayList<java.util.ArrayList<ClassworkListResponse.ClassworksListItem>>? =
        java.util.ArrayList()
    /**
     * Today's date as set in initViews; only the plain-list request sends it, as searchDate.
     */
    var currentDate: String = ""
    /**
     * Null while the plain list is shown; otherwise the term of the last search, so the next page
     * repeats that search.
     */
    private var searchQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews has to run before getClassworkList, because it injects sharedPreferences and
        // edukoolAPI and creates the dialog, adapter and views that the request and its callbacks
        // use.
        val view = inflater.inflate(R.layout.fragment_classwork, container, false)
        initViews(view)
        getClassworkList()
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Fills sharedPreferences and edukoolAPI through their @set:Inject setters; the non-null
        // assertion on the next line depends on this.
        EdukoolApplication.getContext().component.inject(this)

        editor = sharedPreferences!!.edit()
        // These are static references on DashBoardActivity, not views of this fragment. Each time
        // the view is created, they are re-enabled and the search box is hidden, disabled and
        // emptied.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.VISIBLE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.isEnabled = false
        DashBoardActivity.etSearch?.setText("")
        rvClassworkList = view.findViewById<RecyclerView>(R.id.rv_cw_list)
        srlSwipe = view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe)
        tvNoClsWrk = view.findViewById<TextView>(R.id.tv_no_cw)
        // The dialog is indeterminate and cannot be cancelled, so it stays until a callback or the
        // network check dismisses it.
        mDialog = ProgressDialog(context)

        val window = mDialog?.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        rvClassworkList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvClassworkList.layoutManager = linearLayoutManager
        // Fragment fields outlive the view, so the list and offset are reset here and a recreated
        // view starts again from the first page.
        classhomeworkArrayListadd?.clear()
        offset = 0
        classworkAdapter = ClassworkAdapter(classhomeworkArrayListadd!!, context)
        rvClassworkList.adapter = classworkAdapter

        val calender: Calendar = Calendar.getInstance()
        // The pattern gives a zero-padded year-month-day string such as 2000-01-05.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date: String = sdf.format(calender.time)
        currentDate = date

    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
        // The reset runs in a Runnable posted with zero delay, so it happens on a later pass of
        // the main looper rather than inside the refresh callback. getClassworkList also clears
        // searchQuery, so a refresh always leaves search mode.
        srlSwipe.setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    srlSwipe.isRefreshing = true
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            offset = 0
                            classhomeworkArrayListadd?.clear()
                            classworkAdapter.notifyDataSetChanged()
                            getClassworkList()
                            // The spinner is turned off as soon as the request is queued, not when
                            // it returns; the progress dialog covers the wait.
                            srlSwipe.isRefreshing = false
                            DashBoardActivity.ivSearch?.visibility = View.VISIBLE
                            DashBoardActivity.etSearch?.visibility = View.GONE
                            DashBoardActivity.etSearch?.setText("")
                        }
                    }, 0)
                }
            })
        rvClassworkList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls (dy <= 0) never trigger a page load.
                if (dy > 0) //check for scroll down
                {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        // Example: with 5 children visible, the first visible at position 3 and 8
                        // items in total, 5 + 3 >= 8, so the next page is requested. Setting
                        // loading to false first stops further scroll events from sending
                        // duplicate requests before the response arrives.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false
                            println(" Last Item Wow !")
                            //Do pagination.. i.e. fetch new data
                            offset += limit
                            // Copying searchQuery into a local value lets the smart cast work. A
                            // non-null term repeats the search with the new offset; otherwise the
                            // plain list is paged.
                            val query = searchQuery
                            if (query != null) getSearchClassworkList(query) else getClassworkList()
                        }
                    }
                }
            }
        })
        // A tap with an empty or whitespace-only box only shows the box and the keyboard. A tap
        // with text hides the keyboard and starts a new search from offset 0.
        DashBoardActivity.ivSearch?.setOnClickListener {
            DashBoardActivity.etSearch?.isEnabled = true
            DashBoardActivity.etSearch?.requestFocus()
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(DashBoardActivity.etSearch, 0)

            if (DashBoardActivity.etSearch?.text.toString().trim().isNotEmpty()) {

                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                // Search results replace the list rather than append to it.
                classhomeworkArrayListadd?.clear()
                classworkAdapter.notifyDataSetChanged()
                offset = 0
                // The search term is lowercased with the default locale before it is sent.
                getSearchClassworkList(
                    DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault())
                )
            } else {
                DashBoardActivity.etSearch?.visibility = View.VISIBLE
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(DashBoardActivity.etSearch, 0)
            }
        }
        // Only the IME search action is handled. Returning true consumes it, even when the box is
        // empty and no request is made. Any other action shows a toast and returns false, so the
        // event is not consumed.
        DashBoardActivity.etSearch?.setOnEditorActionListener { textView, i, keyEvent ->
            return@setOnEditorActionListener if (i == EditorInfo.IME_ACTION_SEARCH) {

                if (DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault())
                        .isNotEmpty()
                ) {
                    val imm =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                    classhomeworkArrayListadd?.clear()
                    classworkAdapter.notifyDataSetChanged()
                    offset = 0
                    getSearchClassworkList(
                        DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault())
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

    }

    /**
     * The custom layout is set after show(), replacing the dialog's default content; the
     * transparent window background set in initViews lets that layout stand alone.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Clearing searchQuery first means later scroll-triggered pages come from this endpoint. The
     * request sends school, user, user type and student from preferences, the current limit and
     * offset, today's date, and a fixed isDateSearch value.
     */
    fun getClassworkList() {
        searchQuery = null
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val inputParms = InputParms()
            // A missing key yields "0" or an empty string. If sharedPreferences were null, the
            // string "null" would be sent, although studID below would throw instead.
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.limit = limit
            inputParms.offset = offset
            inputParms.searchDate = currentDate
            inputParms.isDateSearch = "2"
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            // The call is queued asynchronously; Retrofit on Android delivers the callbacks on the
            // main thread, where the views are touched.
            edukoolAPI?.getClassworkList(inputParms)
                ?.enqueue(object : Callback<ClassworkListResponse> {
                    override fun onResponse(
                        call: Call<ClassworkListResponse>,
                        response: Response<ClassworkListResponse>
                    ) {
                        mDialog?.dismiss()
                        // A null body, as for an unsuccessful HTTP code, only dismisses the dialog
                        // and leaves loading as it was.
                        if (response.body() != null) {
                            classworkListResponse = response.body()
                            if (classworkListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                loading = false
                            } else if (classworkListResponse?.status == Util.NORESULT) {
                                loading = false
                                if (context != null)
                                    Toast.makeText(
                                        context,
                                        classworkListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                // A no-result status on a later page keeps the items already
                                // shown; the empty-state text appears only when nothing has been
                                // loaded.
                                if (classhomeworkArrayListadd?.size == 0) {
                                    rvClassworkList.visibility = View.GONE
                                    tvNoClsWrk.visibility = View.VISIBLE

                                }
                            } else if (classworkListResponse?.status == Util.STATUS_SUCCESS) {
                                // Items are appended rather than replacing the list, so each page
                                // extends what is already shown. A non-empty list sets loading to
                                // true so scrolling can fetch again.
                                classworkArrayList = response.body()!!.classworkList
                                for (index in 0 until classworkArrayList!!.size) {
                                    classhomeworkArrayListadd?.add(classworkArrayList!![index])
                                }
                                if (classhomeworkArrayListadd!!.size > 0) {
                                    loading = true
                                    rvClassworkList.visibility = View.VISIBLE
                                    tvNoClsWrk.visibility = View.GONE
                                    classworkAdapter.notifyDataSetChanged()
                                } else {
                                    loading = false
                                    rvClassworkList.visibility = View.GONE
                                    tvNoClsWrk.visibility = View.VISIBLE
                                }
                            } else {
                                loading = false
                                Toast.makeText(
                                    context,
                                    classworkListResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Network or conversion errors stop pagination. The toast is skipped once the
                    // fragment is detached and context is null.
                    override fun onFailure(call: Call<ClassworkListResponse>, t: Throwable) {
                        mDialog?.dismiss()
                        loading = false
                        println("errorrrr ==> ${t.message}")
                        if (context != null)
                        Toast.makeText(
                            context,
                            getString(R.string.SomethingError),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                })
        } else {
            // Without a connection no request is made; loading is set to false so scrolling cannot
            // keep retrying.
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Mirrors getClassworkList but calls searchClasswork, sends searchString and no date fields.
     * Storing the term first keeps later pages in search mode until getClassworkList runs again.
     */
    fun getSearchClassworkList(search: String) {
        searchQuery = search
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val inputParms = InputParms()
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.limit = limit
            inputParms.offset = offset
            inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            inputParms.searchString = search
            edukoolAPI?.searchClasswork(inputParms)
                ?.enqueue(object : Callback<ClassworkListResponse> {
                    override fun onResponse(
                        call: Call<ClassworkListResponse>,
                        response: Response<ClassworkListResponse>
                    ) {
                        mDialog?.dismiss()
                        if (response.body() != null) {
                            classworkListResponse = response.body()
                            if (classworkListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                loading = false
                            } else if (classworkListResponse?.status == Util.NORESULT) {
                                loading = false
                                Toast.makeText(
                                    context,
                                    classworkListResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // As in the plain list, earlier search pages stay on screen when a
                                // later page has no result.
                                if (classhomeworkArrayListadd?.size == 0) {
                                    rvClassworkList.visibility = View.GONE
                                    tvNoClsWrk.visibility = View.VISIBLE

                                }
                            } else if (classworkListResponse?.status == Util.STATUS_SUCCESS) {
                                // Callers clear the list and offset before a new search, so the
                                // first search page replaces the old items and later pages append
                                // to it.
                                classworkArrayList = response.body()!!.classworkList
                                for (index in 0 until classworkArrayList!!.size) {
                                    classhomeworkArrayListadd?.add(classworkArrayList!![index])
                                }
                                if (classhomeworkArrayListadd!!.size > 0) {
                                    loading = true
                                    rvClassworkList.visibility = View.VISIBLE
                                    tvNoClsWrk.visibility = View.GONE
                                    classworkAdapter.notifyDataSetChanged()
                                } else {
                                    loading = false
                                    rvClassworkList.visibility = View.GONE
                                    tvNoClsWrk.visibility = View.VISIBLE
                                }
                            } else {
                                loading = false
                                Toast.makeText(
                                    context,
                                    classworkListResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Same handling as the plain-list failure: the dialog is dismissed, paging
                    // stops and a generic error toast is shown if the fragment is still attached.
                    override fun onFailure(call: retrofit2.Call<ClassworkListResponse>, t: Throwable) {
                        mDialog?.dismiss()
                        loading = false
                        println("errorrrr ==> ${t.message}")
                        if (context != null)
                        Toast.makeText(
                            context,
                            getString(R.string.SomethingError),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                })
        } else {
            // Same as the plain list: with no network, loading is set to false and a toast asks
            // the user to check the connection.
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


}
