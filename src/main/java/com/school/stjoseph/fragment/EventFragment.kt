/*
 * Shows a paged list of school events for the stored user, with two tabs, pull-to-refresh, endless
 * scrolling and a search field that lives on DashBoardActivity. initViews injects dependencies,
 * binds views, builds one adapter over eventLists and loads the first page; performAction then
 * wires every listener. getEventList and getSearchEventList build the same InputParms from shared
 * preferences plus limit and offset, enqueue a Retrofit call and append converted rows to
 * eventLists, which the adapter reads directly. The fields state, searchState, offset and loading
 * are shared by all handlers: each reset path clears eventLists and zeroes offset before calling,
 * and loading gates the scroll listener.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.EventAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.EventList
import com.school.stjoseph.models.EventListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventFragment : Fragment() {
    /**
     * Set by the component injection in initViews; calls use edukoolAPI?. so a request made while
     * this is null is silently not sent.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    /**
     * Source of USERID, USERTYPE, SCHOOLID and STUDENT_ID for every request; initViews
     * dereferences it with !!, so injection must have filled it.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    lateinit var ivBack: ImageView
    lateinit var tvNoData: TextView
    lateinit var llUpcoming: LinearLayout
    lateinit var llPlanned: LinearLayout
    lateinit var rvEventList: RecyclerView
    lateinit var srlSwipe: SwipeRefreshLayout
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Raw events of the most recent successful page only; it is replaced on each response, unlike
     * eventLists.
     */
    var eventsListArrayList = ArrayList<EventListResponse.EventsList>()
    /**
     * Accumulates rows across pages; the adapter is built over this same list, so adding rows and
     * calling notifyDataSetChanged updates the view without a new adapter.
     */
    internal var eventLists = ArrayList<EventList>()
    lateinit var ivUpcoming: ImageView
    lateinit var ivPlanned: ImageView
    var mEventAdapter: EventAdapter? = null
    lateinit var eventListResponse: EventListResponse
    /**
     * Gate for endless scrolling: the scroll listener sets it false before requesting a page, and
     * only a successful response leaving eventLists non-empty sets it back to true, so at most one
     * scroll-triggered request is in flight.
     */
    private var loading = true
    /**
     * Page size; offset advances by this amount per scroll-triggered page, giving 0, 5, 10 and so
     * on.
     */
    var limit = 5
    var offset = 0
    /**
     * Set to 1 by the llUpcoming handler and 2 by the llPlanned handler, and sent as
     * eventListBool; the adapter also receives it at construction.
     */
    var state = 1
    /**
     * 1 makes scroll paging call getEventList, 2 makes it call getSearchEventList with the current
     * etSearch text; only the search triggers set 2.
     */
    var searchState = 1
    /**
     * Created in initViews and shown by showProgressDialog; every response and failure path
     * dismisses it.
     */
    var mDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_event, container, false)
        // initViews must run first because performAction uses the lateinit views and
        // linearLayoutManager it assigns.
        initViews(view)
        performAction(view)
        return view
    }
    private fun initViews(view: View) {
        // Injection must precede the next line, which dereferences sharedPreferences with !!.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Re-enables the dashboard's bottom controls and resets its search field to hidden,
        // disabled and empty, so the screen always opens with search closed.
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)
        DashBoardActivity.ivNoti?.setVisibility(View.VISIBLE)
        DashBoardActivity.ivSearch?.setVisibility(View.VISIBLE)
        DashBoardActivity.etSearch?.setVisibility(View.GONE)
        DashBoardActivity.etSearch?.setEnabled(false)
        DashBoardActivity.etSearch?.setText("")
        ivBack = view!!.findViewById(R.id.iv_back)
        llUpcoming = view!!.findViewById(R.id.ll_upcoming)
        llPlanned = view!!.findViewById(R.id.ll_planned)
        ivUpcoming = view!!.findViewById(R.id.iv_upcoming)
        ivPlanned = view!!.findViewById(R.id.iv_planned)
        rvEventList = view!!.findViewById(R.id.rv_event_list)
        tvNoData = view!!.findViewById(R.id.tv_no_msg)
        srlSwipe = view!!.findViewById(R.id.srl_swipe)
        // The custom layout is not set here; showProgressDialog applies it each time after show().
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        rvEventList!!.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rvEventList!!.layoutManager = linearLayoutManager
        // Cleared before the adapter is built so a recreated view does not keep rows from an
        // earlier load.
        eventLists!!.clear()
        mEventAdapter = EventAdapter(eventLists,context,state,EventFragment())
        rvEventList!!.adapter = mEventAdapter
        // First load uses the initial state 1 and offset 0.
        getEventList(state)
    }
    private fun performAction(view: View) {
        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        // Switching tabs resets paging and search mode and builds a new adapter, since the adapter
        // takes state only at construction; the text in etSearch is left as it is.
        llUpcoming.setOnClickListener {
            ivUpcoming.visibility = View.VISIBLE
            ivPlanned.visibility = View.INVISIBLE
            eventLists.clear()
            offset = 0
            searchState = 1
            state = 1
            mEventAdapter = EventAdapter(eventLists,context,state,EventFragment())
            rvEventList!!.adapter = mEventAdapter
            getEventList(state)
        }
        // Same reset as the other tab, with state 2.
        llPlanned.setOnClickListener {
            ivUpcoming.visibility = View.INVISIBLE
            ivPlanned.visibility = View.VISIBLE
            eventLists.clear()
            offset = 0
            searchState = 1
            state = 2
            mEventAdapter = EventAdapter(eventLists,context,state,EventFragment())
            rvEventList!!.adapter = mEventAdapter
            getEventList(state)
        }
        // Refresh keeps the current tab and adapter, restarts plain listing from offset 0 and
        // closes the dashboard search UI. isRefreshing is cleared right after the request is
        // enqueued, not when it completes; the progress dialog covers the load instead.
        srlSwipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                srlSwipe.isRefreshing = true
                Handler().postDelayed({
                    offset = 0
                    eventLists.clear()
                    searchState = 1
                    getEventList(state)
                    srlSwipe.isRefreshing = false
                    DashBoardActivity.ivSearch?.setImageDrawable(context!!.resources.getDrawable(R.drawable.i_search))
                    DashBoardActivity.ivSearch?.setVisibility(View.VISIBLE)
                    DashBoardActivity.etSearch?.setVisibility(View.GONE)
                    DashBoardActivity.etSearch?.setText("")
                }, 0)
            }
        })
        rvEventList!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked. Example: 5 rows loaded, 4 children visible,
                // first visible position 1, so 4 + 1 >= 5 triggers a page at offset 5.
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager.getChildCount()
                    val totalItemCount: Int = linearLayoutManager.getItemCount()
                    val pastVisibleItems: Int = linearLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Closing the gate here stops repeated onScrolled calls from
                            // requesting the same next page.
                            loading = false
                            println(" Last Item Wow !")
                            offset += limit
                            // searchState decides which endpoint continues the paging, so a search
                            // result list keeps paging through search.
                            if(searchState == 1){
                                getEventList(state)
                            }
                            else if(searchState == 2){
                                getSearchEventList(state,DashBoardActivity.etSearch?.getText().toString().lowercase())
                            }
                        }
                    }
                }
            }
        })
        // The first tap with an empty field only reveals and focuses it with the keyboard; a tap
        // with text hides the keyboard, clears the list, switches to search mode and loads search
        // page 0 in the current tab.
        DashBoardActivity.ivSearch?.setOnClickListener {
            DashBoardActivity.etSearch?.setEnabled(true)
            DashBoardActivity.etSearch?.requestFocus()
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(DashBoardActivity.etSearch, InputMethodManager.SHOW_IMPLICIT)
            // Text is trimmed here but not in the keyboard handler, so whitespace-only text opens
            // the field on a tap yet starts a search from the keyboard's search key.
            if(DashBoardActivity.etSearch?.getText().toString().trim().length > 0){
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                eventLists.clear()
                offset = 0
                searchState = 2
                getSearchEventList(state,DashBoardActivity.etSearch?.getText().toString().lowercase())
            }
            else{
                DashBoardActivity.etSearch?.setVisibility(View.VISIBLE)
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(DashBoardActivity.etSearch, 0)
            }
        }

        // The keyboard's search action starts a fresh search when the text is non-empty and
        // reports the action as handled even when it is empty; any other action shows a generic
        // toast and returns false.
        DashBoardActivity.etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(DashBoardActivity.etSearch?.getText().toString().lowercase().length > 0){
                        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)
                        eventLists.clear()
                        offset = 0
                        searchState = 2
                        getSearchEventList(state,DashBoardActivity.etSearch?.getText().toString().lowercase())
                    }
                    return true
                } else {
                    Toast.makeText(context, getString(R.string.str_something), Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        })
    }
    /**
     * show() comes before setContentView so the custom progress layout is applied to the displayed
     * dialog.
     */
    fun showProgressDialog() {
        if (mDialog != null) {
            mDialog!!.show()
        }
        if (mDialog != null) {
            mDialog!!.setContentView(R.layout.custom_progress_view)
        }
    }
    /**
     * Results arrive asynchronously in the callback and are appended to eventLists; this method
     * never clears the list, so callers wanting a fresh list must clear it and reset offset first.
     */
    fun getEventList(selectedState: Int) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            // Missing preferences send an empty userID and "0" for userType and schoolID.
            parms.userID = sharedPreferences?.getString(Constants.USERID,"")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE,0).toString()
            parms.schoolID =  sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.eventListBool = selectedState
            // Throws if sharedPreferences is null; a missing STUDENT_ID is sent as 0.
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID,0)!!
            val getAssignmentResponseCall = edukoolAPI?.getEventList(parms)
            getAssignmentResponseCall?.enqueue(object : Callback<EventListResponse?> {
                override fun onResponse(
                    call: Call<EventListResponse?>,
                    response: Response<EventListResponse?>
                ) {
                    // Dismissed on every response; when the body is null nothing else happens and
                    // loading keeps its value, so a scroll-triggered request that gets no body
                    // leaves paging stopped.
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    if (response.body() != null) {
                        eventListResponse = response.body()!!
                        // An expired token stops paging and leaves the list as it is, with no
                        // message.
                        if (eventListResponse!!.status != null && eventListResponse!!.status == Util.STATUS_TOKENEXPIRE) {
                            loading = false
                            if (mDialog != null) {
                                mDialog!!.dismiss()
                            }
                        } else if (eventListResponse!!.status != null && eventListResponse!!.status == Util.STATUS_SUCCESS) {
                            // Each event becomes one EventList; the Admin and non-Admin branches
                            // build it from the same fields, and any of those fields being null
                            // throws through !!.
                            eventsListArrayList = response.body()!!.eventsList!!
                            for (i in eventListResponse!!.eventsList!!.indices) {
                                val div_name = ArrayList<String>()
                                if (eventsListArrayList!!.get(i).Author_type.equals("Admin")) {
                                    div_name.clear()
                                    if (eventsListArrayList!!.get(i).className != null && eventsListArrayList!!.get(i).className!!.size > 0) for (j in eventsListArrayList!!.get(
                                        i
                                    ).className!!.indices) {
                                        val className = eventsListArrayList!!.get(i).className!!
                                            .get(j).className
                                        div_name.add(className!!)
                                    }
                                    eventLists!!.add(
                                        EventList(
                                            eventsListArrayList!!.get(i).eventID!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .id!!,
                                            eventsListArrayList!!.get(i).rSVP!!,
                                            eventsListArrayList!!.get(i).title!!,
                                            eventsListArrayList!!.get(i).description!!,
                                            eventsListArrayList!!.get(i)
                                                .event_date!!,
                                            eventsListArrayList!!.get(i).eventPostedByUser!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .venue!!,
                                            eventsListArrayList!!.get(i)
                                                .Class_id!!,
                                            eventsListArrayList!!.get(i).isUserPostedEvent!!,
                                            eventsListArrayList!!.get(i).eventAttendeesStatus!!
                                        ))
                                }
                                else{
                                    if (eventsListArrayList!!.get(i).className != null && eventsListArrayList!!.get(i).className!!.size > 0) for (j in eventsListArrayList!!.get(
                                        i
                                    ).className!!.indices) {
                                        val className = eventsListArrayList!!.get(i).className!!
                                            .get(j).className
                                        div_name.add(className!!)
                                    }
                                    eventLists!!.add(
                                        EventList(
                                            eventsListArrayList!!.get(i).eventID!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .id!!,
                                            eventsListArrayList!!.get(i).rSVP!!,
                                            eventsListArrayList!!.get(i).title!!,
                                            eventsListArrayList!!.get(i).description!!,
                                            eventsListArrayList!!.get(i)
                                                .event_date!!,
                                            eventsListArrayList!!.get(i).eventPostedByUser!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .venue!!,
                                            eventsListArrayList!!.get(i)
                                                .Class_id!!,
                                            eventsListArrayList!!.get(i).isUserPostedEvent!!,
                                            eventsListArrayList!!.get(i).eventAttendeesStatus!!
                                        ))
                                }
                            }
                            // The check is on the accumulated list, so an empty later page still
                            // counts as non-empty and reopens the gate. Example: 7 events with
                            // limit 5 give 5 rows, then 2 more, and loading is true again after
                            // both.
                            if (eventLists!!.size > 0) {
                                loading = true
                                rvEventList!!.visibility = View.VISIBLE
                                tvNoData!!.visibility = View.GONE
                                if (mEventAdapter != null) {
                                    mEventAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                // Only an empty list overall hides the RecyclerView and shows
                                // tvNoData.
                                loading = false
                                rvEventList!!.visibility = View.GONE
                                tvNoData!!.visibility = View.VISIBLE
                            }
                        } else {
                            // A non-success status stops paging; the toast says there is no more
                            // when rows are already shown, otherwise it shows the server's
                            // message.
                            loading = false
                            if (mDialog != null) {
                                mDialog!!.dismiss()
                            }
                            if (mEventAdapter != null) {
                                mEventAdapter!!.notifyDataSetChanged()
                            }
                            if (context != null) {
                                if (eventLists!!.size > 0) {
                                    Toast.makeText(context, context!!.getString(R.string.no_more), Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, eventListResponse!!.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
                // Network or parsing failures stop paging and show a generic error while the
                // fragment still has a context.
                override fun onFailure(call: Call<EventListResponse?>, t: Throwable) {
                    loading = false
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    if (context != null) Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            // With no connection nothing is sent and paging stops; the toast uses the activity as
            // its context.
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * Mirrors getEventList with the searchEvent endpoint and an extra search term, which callers
     * pass lowercased; its response handling is a copy of the list path, so conversion changes
     * must be made in both.
     */
    fun getSearchEventList(selectedState:Int, search: String) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID,"")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE,0).toString()
            parms.schoolID =  sharedPreferences?.getInt(Constants.SCHOOLID,0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.eventListBool = selectedState
            parms.studID =  sharedPreferences?.getInt(Constants.STUDENT_ID,0)!!
            // The only field that differs from the plain list request; limit, offset and tab work
            // the same way.
            parms.searchString = search
            val searchResponseCall = edukoolAPI?.searchEvent(parms)
            searchResponseCall?.enqueue(object : Callback<EventListResponse?> {
                override fun onResponse(
                    call: Call<EventListResponse?>,
                    response: Response<EventListResponse?>
                ) {
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    if (response.body() != null) {
                        // Kept in a field like the list path; the message is read from it for the
                        // toast below.
                        eventListResponse = response.body()!!
                        if (eventListResponse!!.status != null && eventListResponse!!.status == Util.STATUS_TOKENEXPIRE) {
                            loading = false
                            if (mDialog != null) {
                                mDialog!!.dismiss()
                            }
                        } else if (eventListResponse!!.status != null && eventListResponse!!.status == Util.STATUS_SUCCESS) {
                            // Converted into EventList rows exactly as in getEventList and
                            // appended to the same eventLists.
                            eventsListArrayList = response.body()!!.eventsList!!
                            for (i in eventListResponse!!.eventsList!!.indices) {
                                val div_name = java.util.ArrayList<String>()
                                if (eventsListArrayList!!.get(i).Author_type.equals("Admin")) {
                                    div_name.clear()
                                    if (eventsListArrayList!!.get(i).className != null && eventsListArrayList!!.get(i).className!!.size > 0) for (j in eventsListArrayList!!.get(
                                        i
                                    ).className!!.indices) {
                                        val className = eventsListArrayList!!.get(i).className!!
                                            .get(j).className
                                        div_name.add(className!!)
                                    }
                                    eventLists!!.add(
                                        EventList(
                                            eventsListArrayList!!.get(i).eventID!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .id!!,
                                            eventsListArrayList!!.get(i).rSVP!!,
                                            eventsListArrayList!!.get(i).title!!,
                                            eventsListArrayList!!.get(i).description!!,
                                            eventsListArrayList!!.get(i)
                                                .event_date!!,
                                            eventsListArrayList!!.get(i).eventPostedByUser!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .venue!!,
                                            eventsListArrayList!!.get(i)
                                                .Class_id!!,
                                            eventsListArrayList!!.get(i).isUserPostedEvent!!,
                                            eventsListArrayList!!.get(i).eventAttendeesStatus!!
                                        ))
                                }
                                else{
                                    if (eventsListArrayList!!.get(i).className != null && eventsListArrayList!!.get(i).className!!.size > 0) for (j in eventsListArrayList!!.get(
                                        i
                                    ).className!!.indices) {
                                        val className = eventsListArrayList!!.get(i).className!!
                                            .get(j).className
                                        div_name.add(className!!)
                                    }
                                    eventLists!!.add(
                                        EventList(
                                            eventsListArrayList!!.get(i).eventID!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .id!!,
                                            eventsListArrayList!!.get(i).rSVP!!,
                                            eventsListArrayList!!.get(i).title!!,
                                            eventsListArrayList!!.get(i).description!!,
                                            eventsListArrayList!!.get(i)
                                                .event_date!!,
                                            eventsListArrayList!!.get(i).eventPostedByUser!!, eventsListArrayList!!.get(
                                                i
                                            )
                                                .venue!!,
                                            eventsListArrayList!!.get(i)
                                                .Class_id!!,
                                            eventsListArrayList!!.get(i).isUserPostedEvent!!,
                                            eventsListArrayList!!.get(i).eventAttendeesStatus!!
                                        ))
                                }
                            }
                            // As in the list path, a non-empty accumulated list reopens the scroll
                            // gate even if this page added nothing.
                            if (eventLists!!.size > 0) {
                                loading = true
                                rvEventList!!.visibility = View.VISIBLE
                                tvNoData!!.visibility = View.GONE
                                if (mEventAdapter != null) {
                                    mEventAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                // A search that yields no rows at all shows tvNoData in place of
                                // the list.
                                loading = false
                                rvEventList!!.visibility = View.GONE
                                tvNoData!!.visibility = View.VISIBLE
                            }
                        } else {
                            // A non-success status stops paging. As in the list path, the toast
                            // below is shown only while the fragment still has a context.
                            loading = false
                            if (mDialog != null) {
                                mDialog!!.dismiss()
                            }
                            if (mEventAdapter != null) {
                                mEventAdapter!!.notifyDataSetChanged()
                            }
                            if (context != null) {
                                if (eventLists!!.size > 0) {
                                    Toast.makeText(context, context!!.getString(R.string.no_more), Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, eventListResponse!!.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
                // Same failure handling as the list path: paging stops and a generic error is
                // shown.
                override fun onFailure(call: Call<EventListResponse?>, t: Throwable) {
                    loading = false
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    if (context != null) Toast.makeText(
                        context,
                        getString(R.string.SomethingError),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            // No connection means no search request and paging stops until another trigger resets
            // it.
            loading = false
            Toast.makeText(
                activity,
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
