/*
 * Shows a school timetable for one weekday at a time, starting on today's day and fetching again
 * whenever the user picks another day. onCreateView inflates the layout and calls initViews, which
 * sets up the two lists, injects the API client and preferences, marks today in a seven-entry day
 * list and fetches today's timetable. It then calls performAction, which attaches the click
 * handlers. Every fetch goes through getTimetableList: it reads the user's ids from
 * SharedPreferences, posts them with a day code through Retrofit, keeps only entries that have
 * break timings, sorts them by first break start time and hands them to a new TimetableAdapter.
 * The fields timeList and mDialog are shared by every fetch and its callbacks.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.DayAdapter
import com.school.stjoseph.adapter.TimetableAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.Day
import com.school.stjoseph.models.TimeTableResponse
import com.school.stjoseph.models.TimetableParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps its state in fields rather than in a saved Bundle. The day flags, the progress dialog and
 * the first fetch are rebuilt in initViews each time onCreateView runs.
 */
class TimetableFragment : Fragment() {

    /**
     * Filled through its setter when the application component injects this fragment in initViews.
     * It stays null before that, so each use either goes through ?. or comes after the injection.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Injected the same way. getTimetableList reads the user, user type, school and student ids
     * from it for each request.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Created in initViews and shared by showProgressDialog and both request callbacks, which
     * dismiss it on the success, error, null-body and failure paths.
     */
    var mDialog: ProgressDialog? = null
    var editor: SharedPreferences.Editor? = null
    var mAdapter: TimetableAdapter? = null
    /**
     * Assigned in initViews before any fetch starts, since the response callback sets its adapter.
     */
    lateinit var rvTimetable: RecyclerView
    lateinit var rvDay: RecyclerView
    /**
     * Holds seven days, Monday first, so an index here equals the position handled by the when in
     * performAction. The id is 1 for the selected day and 0 for the other six.
     */
    var dayList = ArrayList<Day>()
    var days = ArrayList<String>()
    lateinit var mDayAdapter: DayAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout must exist before initViews and performAction, because both look up child
        // views on it.
        val view = inflater.inflate(R.layout.fragment_timetable, container, false)
        // initViews has to run before performAction, because performAction registers a listener on
        // mDayAdapter, a lateinit that initViews assigns.
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // The dashboard views are static and nullable, so ?. skips any that is not set. Together
        // these lines show the notification icon, hide and clear the search box, and re-enable the
        // five bottom tabs.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        rvTimetable = view.findViewById(R.id.rv_timetable)
        rvTimetable.hasFixedSize()
        var manager = LinearLayoutManager(activity)
        rvTimetable.layoutManager = manager
        rvTimetable.itemAnimator = DefaultItemAnimator()

        rvDay = view.findViewById(R.id.rv_day)
        rvDay.hasFixedSize()
        // A horizontal manager lays the seven days out as a scrolling strip.
        var manager2 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvDay.layoutManager = manager2
        rvDay.itemAnimator = DefaultItemAnimator()

        // Injection fills edukoolAPI and sharedPreferences. It has to come before the
        // getTimetableList calls in the when below, because the request reads both.
        EdukoolApplication.getContext().component.inject(this);

        editor = sharedPreferences?.edit()
        // Locale.ENGLISH makes the full day name match the English literals in dayList and in the
        // when blocks, whatever the device language is.
        val outFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
        // Calendar.getInstance() uses the device's default time zone, so today is the local day.
        val c = Calendar.getInstance()
        val date: Date = c.getTime()

        var dayname = outFormat.format(date.time)
        println("dayname ==> ${dayname}")
        // Cleared first because dayList is a field and onCreateView can run again on the same
        // fragment instance, for example when it returns from the back stack. Without the clear,
        // the list would grow by seven each time.
        dayList.clear()
        dayList.add(Day("Monday", 0))
        dayList.add(Day("Tuesday", 0))
        dayList.add(Day("Wednesday", 0))
        dayList.add(Day("Thursday", 0))
        dayList.add(Day("Friday", 0))
        dayList.add(Day("Saturday", 0))
        dayList.add(Day("Sunday", 0))

        // No day name contains another, so contains() matches exactly one entry. On a Wednesday,
        // dayname is "Wednesday", index 2 gets id 1 and the other six get 0.
        for (i in 0 until dayList.size) {
            if (dayList[i].day!!.contains(dayname!!)) {
                dayList[i].id = 1
            } else {
                dayList[i].id = 0
            }
        }
        // The adapter receives this same dayList instance, so the flag changes made in
        // performAction reach it through notifyDataSetChanged.
        mDayAdapter = DayAdapter(dayList, context)
        rvDay.adapter = mDayAdapter

        // Built before the when below, because getTimetableList calls showProgressDialog, which
        // uses mDialog.
        mDialog = ProgressDialog(context)
        // A transparent window background leaves only the custom progress layout visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        // Not cancelable, so the back button cannot close it; only the callbacks dismiss it.
        mDialog?.setCancelable(false)
        // Positions follow dayList order, so on a Wednesday the strip scrolls to index 2.
        when (dayname) {

            "Monday" -> {
                rvDay.scrollToPosition(0)
            }
            "Tuesday" -> {
                rvDay.scrollToPosition(1)
            }
            "Wednesday" -> {
                rvDay.scrollToPosition(2)
            }
            "Thursday" -> {
                rvDay.scrollToPosition(3)
            }
            "Friday" -> {
                rvDay.scrollToPosition(4)
            }
            "Saturday" -> {
                rvDay.scrollToPosition(5)
            }
            "Sunday" -> {
                rvDay.scrollToPosition(6)
            }
        }

        // Shows only today's iv_ marker and fetches today's timetable. The first argument is the
        // day code sent to the server; the second is the display name passed on to
        // TimetableAdapter.
        when (dayname) {

            "Monday" -> {

                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.MON, dayname)
            }
            "Tuesday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.TUES, dayname)
            }
            "Wednesday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.WED, dayname)
            }
            "Thursday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.THURS, dayname)
            }
            "Friday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.FRI, dayname)
            }
            "Saturday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE
                getTimetableList(Constants.SAT, dayname)
            }
            "Sunday" -> {
                view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.VISIBLE
                getTimetableList(Constants.SUN, dayname)
            }
        }


    }

    /**
     * Sets up back navigation and both ways of picking a day. Each pick ends in getTimetableList,
     * whose response replaces the shown entries.
     */
    private fun performAction(view: View) {

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            activity?.onBackPressed()
        }

        // Rewrites every flag so exactly one day is selected, then refreshes the strip. For
        // example, tapping position 3 sets Thursday to 1 and the rest to 0, then requests
        // Constants.THURS with "Thursday".
        mDayAdapter.setOnClickListen(object : DayAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {
                for (i in 0 until dayList.size) {
                    if (dayList[i].day!! == dayList[position].day) {
                        dayList[i].id = 1
                    } else {
                        dayList[i].id = 0
                    }
                }
                mDayAdapter.notifyDataSetChanged()

                when (position) {

                    0 -> {
                        getTimetableList(Constants.MON, "Monday")
                    }
                    1 -> {
                        getTimetableList(Constants.TUES, "Tuesday")
                    }
                    2 -> {
                        getTimetableList(Constants.WED, "Wednesday")
                    }
                    3 -> {
                        getTimetableList(Constants.THURS, "Thursday")
                    }
                    4 -> {
                        getTimetableList(Constants.FRI, "Friday")
                    }
                    5 -> {
                        getTimetableList(Constants.SAT, "Saturday")
                    }
                    6 -> {
                        getTimetableList(Constants.SUN, "Sunday")
                    }

                }
            }

        })

        // The ll_ layouts toggle only the iv_ markers and leave the dayList flags unchanged. The
        // DayAdapter click, in turn, leaves the markers unchanged.
        view.findViewById<LinearLayout>(R.id.ll_monday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.MON, "Monday")
        }

        view.findViewById<LinearLayout>(R.id.ll_tuesday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.TUES, "Tuesday")

        }

        view.findViewById<LinearLayout>(R.id.ll_wednesday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.WED, "Wednesday")
        }

        view.findViewById<LinearLayout>(R.id.ll_thursday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.THURS, "Thursday")
        }

        view.findViewById<LinearLayout>(R.id.ll_friday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.FRI, "Friday")

        }

        view.findViewById<LinearLayout>(R.id.ll_saturday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.INVISIBLE

            getTimetableList(Constants.SAT, "Saturday")
        }

        view.findViewById<LinearLayout>(R.id.ll_sunday).setOnClickListener {

            view.findViewById<ImageView>(R.id.iv_monday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_tuesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wednesday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_thursday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_friday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_saturday).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_sunday).visibility = View.VISIBLE

            getTimetableList(Constants.SUN, "Sunday")
        }


    }

    /**
     * setContentView runs after show() so the custom layout replaces the content the dialog sets
     * up when it is first shown. It is applied again on every fetch.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Shared by every fetch: getTimetableList clears and refills it, and each TimetableAdapter
     * built from it holds this same instance. Clearing it therefore also empties what the adapter
     * on screen refers to.
     */
    var timeList = ArrayList<TimeTableResponse.TimetableList>()

    /**
     * dayname is the day code sent to the server and day is the display name; every caller passes
     * a matching pair for the same day.
     */
    private fun getTimetableList(dayname: String, day: String) {
        // When offline, no request is made and the dialog is not shown, so the current list and
        // adapter stay as they were.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()

            // The list is emptied before the request is sent. If the request fails or returns an
            // error, the previous day's entries are gone.
            timeList.clear()
            val timetableParms = TimetableParms()
            // Missing preferences fall back to an empty user id and 0 for the numeric ids. The
            // ints are sent as strings, except studID, whose !! requires sharedPreferences to be
            // injected.
            timetableParms.userID = sharedPreferences?.getString(Constants.USERID, "")
            timetableParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            timetableParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            timetableParms.timetableDay = dayname
            timetableParms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!

            val call = edukoolAPI?.getTimetableList(timetableParms)
            // Retrofit runs the call in the background and delivers these callbacks on the main
            // thread, which is why they can update views and the adapter directly.
            call?.enqueue(object : Callback<TimeTableResponse> {
                override fun onResponse(
                    call: Call<TimeTableResponse>,
                    response: Response<TimeTableResponse>
                ) {
                    val gson = Gson()

                    // Retrofit leaves body() null for a non-2xx HTTP status. That case clears the
                    // list and refreshes the adapter without showing a message.
                    if (response.body() != null) {
                        // An expired token closes this activity, together with those below it in
                        // its task, through finishAffinity.
                        if (response.body()!!.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                            activity?.finishAffinity()
                        } else if (response.body()!!.status == Util.STATUS_SUCCESS) {
                            // A null or empty timetableList falls to the else branch below, which
                            // dismisses the dialog, refreshes the adapter and toasts the server
                            // message. The empty-timetable text is not shown in that case.
                            if (response.body()!!.timetableList != null && response.body()!!.timetableList!!.size != 0) {
                                var breaktimeList =
                                    ArrayList<TimeTableResponse.TimetableList>()
                                // Entries whose breakTiming is null or empty are dropped, which
                                // guarantees breakTiming[0] exists for every entry the comparator
                                // sees. For example, of three entries where one has an empty
                                // breakTiming, two are kept.
                                for (i in 0 until response.body()!!.timetableList!!.size) {
                                    if (response.body()!!.timetableList!![i].breakTiming != null) {
                                        if (response.body()!!.timetableList!![i].breakTiming?.size!! > 0) {

                                            timeList.add(response.body()!!.timetableList!![i])
                                        }
                                    }

                                }
                                // order entries by the start time of their first break timing
                                try {
                                    // "hh:mm a" reads a 12-hour time with an AM/PM marker, so
                                    // "01:15 PM" parses later than "09:30 AM" and sorts after it.
                                    // A start time that does not parse throws out of the sort; the
                                    // catch only prints it, and the entries are still shown below
                                    // in whatever order the list then has.
                                    Collections.sort(timeList, object :
                                        Comparator<TimeTableResponse.TimetableList> {
                                        override fun compare(
                                            o1: TimeTableResponse.TimetableList,
                                            o2: TimeTableResponse.TimetableList
                                        ): Int {
                                            // A new formatter is created for each comparison.
                                            var f: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                                            return f.parse(o1.breakTiming!![0].start_time)
                                                .compareTo(f.parse(o2.breakTiming!![0].start_time))
                                        }
                                    })
                                } catch (e: Exception) {
                                    println(e)
                                }


                                // Can be zero even after a successful non-empty response, when
                                // every entry lacked break timings. The empty-timetable text is
                                // then shown instead.
                                if (timeList.size > 0) {
                                    // A new adapter is built on each successful load and given the
                                    // display day name.
                                    mAdapter = TimetableAdapter(timeList, context, day)
                                    rvTimetable.adapter = mAdapter
                                    mAdapter?.notifyDataSetChanged()
                                    // `view?.` skips this update when the response arrives after
                                    // the fragment's view is destroyed.
                                    view?.findViewById<TextView>(R.id.tv_no_timetable)?.visibility =
                                        View.GONE

                                } else {
                                    // No new adapter is built here: the previous one, if any, is
                                    // refreshed against the now empty timeList.
                                    mAdapter?.notifyDataSetChanged()
                                    view?.findViewById<TextView>(R.id.tv_no_timetable)?.visibility =
                                        View.VISIBLE
                                }


                                mDialog?.dismiss()
                            } else {
                                mDialog?.dismiss()
                                mAdapter?.notifyDataSetChanged()
                                Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            // Covers any status other than token-expired or success.
                            mDialog?.dismiss()
                            mAdapter?.notifyDataSetChanged()
                            Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        mDialog?.dismiss()
                        timeList.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFailure(call: Call<TimeTableResponse>, t: Throwable) {
                    // Only prints the failure message; the user sees no message.
                    println("selectedddddddddd ==========>>>>>>>>> 2 ${t.message}")

                    // On a network failure, the dialog is closed and the adapter is refreshed
                    // against the list that was already cleared.
                    mDialog?.dismiss()
                    mAdapter?.notifyDataSetChanged()
                }
            })
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()

        }
    }


}
