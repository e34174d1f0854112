/*
 * Shows one student's attendance for a month on a calendar and a summary panel. onCreateView
 * injects the API and preferences, sets up the dashboard bar and the calendar, and requests the
 * current month. Each month change clears the summary and the calendar decorators, then requests
 * that month again. A successful response is sorted into four date lists (holiday, absent, leave,
 * present). Each list is wrapped in a decorator that colors its days, and the counters and
 * percentage bar are filled. The lists and formattedDate are fields shared across requests:
 * formattedDate must be set before getattendanceList reads it.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AttendanceListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_attendance.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceFragment : Fragment(){

    /**
     * Looked up in initViews and null until then, which is why later uses are null-checked.
     */
    var materialCalendarView: MaterialCalendarView? = null

    /**
     * Holiday days, filled from holidaysList and from attendance records whose isHoliday is not
     * "0"; its size is the holiday count shown in the summary.
     */
    val arrayListholoday= arrayListOf<CalendarDay>()

    /**
     * This list, leaveArralist and presentlist are cleared and rebuilt on each non-empty success
     * response, then handed to their decorators.
     */
    val absentArralist= arrayListOf<CalendarDay>()

    val leaveArralist= arrayListOf<CalendarDay>()

    val presentlist= arrayListOf<CalendarDay>()


    /**
     * Null until initViews runs the component injection.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Built in initViews, shown by showProgressDialog and dismissed in every callback branch,
     * since it cannot be cancelled by the user.
     */
    var mDialog: ProgressDialog? =null

    /**
     * Holds the body of the most recent response.
     */
    var attendanceListResponse: AttendanceListResponse? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * yyyy-MM-dd date sent as attendanceDate; set to today in initViews and replaced on each month
     * change before the refetch.
     */
    var formattedDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    /**
     * initViews must run before performAction: it assigns materialCalendarView, and performAction
     * only attaches the month listener when that field is non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater!!.inflate(R.layout.fragment_attendance, container, false)
        initViews(view)
        performAction(view)

        return view

    }

    private fun initViews(view: View) {

        // Injection has to come first, because sharedPreferences stays null until then and the
        // next line's !! would throw.
        EdukoolApplication.getContext().getComponent().inject(this);
        editor = sharedPreferences!!.edit()

        // Re-enables the dashboard's bottom items and hides and empties its search field; these
        // are nullable fields on DashBoardActivity, so each call is skipped when the field is
        // unset.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true

        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE

        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        materialCalendarView = view.findViewById(R.id.material_calender)

      // Transparent, indeterminate and not cancelable, so the spinner stays up until a callback
      // dismisses it.
      mDialog = ProgressDialog(context);
      val dr = ColorDrawable(0);
        mDialog!!.window!!.setBackgroundDrawable(dr);
        mDialog!!.isIndeterminate = true;
        mDialog!!.setCancelable(false);

        val cal = Calendar.getInstance()
        val currentDate = cal.time
        val fd = SimpleDateFormat("yyyy-MM-dd")
        // Opens the calendar on the current month.
        materialCalendarView?.setCurrentDate(Calendar.getInstance())


        materialCalendarView?.state()
       materialCalendarView?.clearSelection()
        // Selection is switched off, so tapping a day does nothing; the calendar only displays
        // decorations.
        materialCalendarView?.selectionMode = MaterialCalendarView.SELECTION_MODE_NONE

        // Today's date in yyyy-MM-dd, used by the first request below.
        formattedDate =  fd.format(currentDate)

        // Marks today with EventDecorator, which matches only CalendarDay.today().
        if (materialCalendarView != null) {
            materialCalendarView!!.addDecorator(
                EventDecorator(
                    activity?.resources?.getColor(R.color.text_color),CalendarDay.today()
                )
            );
        }

        // First load; runs after formattedDate is set, because the request reads it.
        getattendanceList(view)
    }

    private fun performAction(view: View) {

        view.iv_back.setOnClickListener(View.OnClickListener {

            activity?.onBackPressed()

        });

        if (materialCalendarView != null) {

            // On a month change, formattedDate is always updated. The reset and refetch only
            // happen when the stored student ID is above 0; with the default 0, nothing else
            // changes.
            materialCalendarView!!.setOnMonthChangedListener(OnMonthChangedListener { widget, date ->

                formattedDate =getdateConvert(date.date.toString())

                if (sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!! > 0) {
                    view.tv_overall_year!!.setText(context!!.getString(R.string.academic) + "\n")
                    view.pb_percentage!!.setProgress(0)
                    view.tv_percentage!!.setText("0 %")
                    view.tv_present_count!!.setText(0.toString())
                    view.tv_leave_count!!.setText(0.toString())
                    view.tv_absent_count!!.setText(0.toString())
                    // Removing every decorator drops the previous month's colored days and also
                    // the today marker, which is why the marker is added back right after.
                    // tv_holiday_count is not reset here and keeps its old value until the
                    // response arrives.
                    widget.removeDecorators()
                    widget.addDecorator(
                        EventDecorator(
                            activity?.resources?.getColor(R.color.colorPrimary), CalendarDay.today()
                        )

                    )
                    getattendanceList(view)
                }

            })
        }

    }

    /**
     * Decorates only the day equal to today and applies a foreground span in R.color.text_color.
     */
    inner class EventDecorator(private val color: Int?, private val today: CalendarDay?) :
        DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            return day == today
        }

        override fun decorate(view: DayViewFacade) {
            view.addSpan(ForegroundColorSpan(activity!!.resources.getColor(R.color.text_color)));
        }

    }


    /**
     * The custom layout is set after show(), replacing the dialog's default content.
     */
    fun showProgressDialog() {

        mDialog?.show();
        mDialog?.setContentView(R.layout.custom_progress_view);

    }

    /**
     * Skips the request and shows a toast when offline. Otherwise it builds InputParms from
     * preferences and enqueues the call asynchronously; the response is handled in the callbacks
     * below.
     */
    fun getattendanceList(view: View){
        if (Util.isNetworkAvailable()) {
        showProgressDialog()
        val parms = InputParms()
        parms.userID = sharedPreferences?.getString(Constants.USERID, "")
        // Stored ints are sent as strings; a missing key gives the default 0, so the field becomes
        // "0".
        parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
        parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
        parms.attendanceDate = formattedDate
        parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)

        edukoolAPI?.getAttendanceList(parms)?.enqueue(object : Callback<AttendanceListResponse> {
            override fun onResponse(call: retrofit2.Call<AttendanceListResponse>, response: Response<AttendanceListResponse>) {
                // Dismissed before the isAdded check so the spinner closes even if the fragment
                // has been detached; after detaching, context and view access would fail, hence
                // the early return.
                mDialog?.dismiss()
                if (!isAdded) return

                // A null body (for example on a non-2xx reply) only dismisses the dialog.
                response.body()?.let {
                    attendanceListResponse = response.body()

                    // On token expiry the dialog is closed and nothing else is shown.
                    if (attendanceListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                        mDialog?.dismiss()
                    } else if (attendanceListResponse?.status == Util.STATUS_SUCCESS) {

                        // An empty attendance list only shows the server message; the lists,
                        // decorators and counters keep their previous contents.
                        if (attendanceListResponse!= null && attendanceListResponse?.attendanceList != null &&  attendanceListResponse?.attendanceList!!.size==0) {
                            mDialog?.dismiss()
                            Toast.makeText(context, attendanceListResponse?.message, Toast.LENGTH_SHORT).show()

                        }else{
                            // Cleared so a new month's dates do not pile onto the last month's.
                            // Existing decorators are unaffected, because each holds its own copy.
                            absentArralist.clear()
                            leaveArralist.clear()
                            presentlist.clear()
                            arrayListholoday.clear()

                        // Each holiday's from_date, in yyyy-MM-dd, becomes one CalendarDay.
                        for (i in 0..  attendanceListResponse?.holidaysList!!.size-1)
                        {

                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                            val dateToConvert = simpleDateFormat.parse(attendanceListResponse?.holidaysList!![i].from_date)
                            var date = CalendarDay(dateToConvert)
                            arrayListholoday.add(date)
                        }

                            // A null attendanceList counts as size 0, making the range 0..-1, so
                            // the loop body never runs.
                            for (i in 0..  (attendanceListResponse?.attendanceList?.size ?: 0)-1)
                            {
                                // A record whose date fails to parse is logged and skipped; the
                                // remaining records are still processed.
                                try{
                                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                                    val dateToConvert = simpleDateFormat.parse(attendanceListResponse?.attendanceList?.get(i)?.attendance_date)
                                    var date = CalendarDay(dateToConvert)

                                    // isHoliday "0" means a working day. There, isLeaveOrAbsent
                                    // "0" goes to absent and any other value, null included, goes
                                    // to leave; for example "0" and "1" give leave. Any other
                                    // isHoliday value, null included, marks a holiday.
                                    if (attendanceListResponse?.attendanceList?.get(i)?.isHoliday == "0" ){

                                        if (attendanceListResponse?.attendanceList?.get(i)?.isLeaveOrAbsent == "0"){
                                            absentArralist.add(date)
                                        }else{
                                            leaveArralist.add(date)
                                        }

                                    }
                                    else
                                    {
                                        arrayListholoday.add(date)

                                    }

                                    // A day counts as present only when both sessions equal 1, so
                                    // a half day is absent from presentlist and is drawn only if
                                    // it is also marked absent or leave. A missing
                                    // session value is treated as not 1.
                                    if ( attendanceListResponse?.attendanceList?.get(i)?.forenoon_session == 1)
                                {

                                    if (attendanceListResponse?.attendanceList?.get(i)?.afternoon_session == 1) {

                                        presentlist.add(date)

                                    }
                                 }
                                    Log.i("Presentlist", presentlist.size.toString())
                                }    catch (e: ParseException) {
                                    e.printStackTrace()
                                }

                            }

                         // Each decorator copies its list into a HashSet when constructed, so
                         // later clearing of these lists does not change what is drawn.
                         materialCalendarView?.addDecorator(HolidayDecorator(arrayListholoday))

                        materialCalendarView?.addDecorator(AbsentDecorator(absentArralist))

                        materialCalendarView?.addDecorator(LeaveDecorator(leaveArralist))

                        materialCalendarView?.addDecorator(PresentDecorator(presentlist))

                        // attendancePercentage (0–100) is scaled by 100 for the bar's 0–10000
                        // range, e.g. "85.50" gives 8550, while the label below shows the raw
                        // string followed by " %".
                        val attendance_percentage =  attendanceListResponse?.attendancePercentage!!.toFloat()*100

                        // Present, leave and absent counts come straight from the server. The
                        // holiday count is the local list size, so it includes both holidaysList
                        // entries and records flagged as holidays.
                        view.tv_overall_year!!.setText(context!!.getString(R.string.academic)+" "+attendanceListResponse!!.academicYear)
                        view.pb_percentage!!.setProgress(attendance_percentage.toInt())
                        view.tv_percentage!!.setText(attendanceListResponse?.attendancePercentage+" "+"%")
                        view.tv_leave_count!!.setText(attendanceListResponse?.leaveCount.toString())
                        view.tv_absent_count!!.setText(attendanceListResponse?.absentCount.toString())
                        view.tv_present_count!!.setText(attendanceListResponse?.presentCount.toString())
                        view.tv_holiday_count!!.setText(arrayListholoday.size.toString())

                        }
                    } else {
                        // Any other status shows the server message without touching the calendar.
                        mDialog?.dismiss()
                            Toast.makeText(context, attendanceListResponse?.message, Toast.LENGTH_SHORT).show()

                    }

                }
            }

            // Called for network or conversion errors; again the dialog is dismissed before the
            // isAdded check.
            override fun onFailure(call: Call<AttendanceListResponse>, t: Throwable) {
                mDialog?.dismiss()
                if (!isAdded) return
                Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
        })

    }else{
        // Offline: no request is sent and the dialog is never shown.
        Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
    }

    }


    /**
     * Parses a yyyy-MM-dd string and formats it with the pattern "yyyy", returning the four-digit
     * year; the pattern is applied only after a successful parse.
     */
    fun getyearfromdate(date: String): String {

        val format = SimpleDateFormat("yyyy-MM-dd")

        val formatter = SimpleDateFormat()

        var dob: Date? = null
        try {
            dob = format.parse(date)
            formatter.applyPattern("yyyy")


        } catch (e: ParseException) {

            e.printStackTrace()
        }

        val monthString = formatter.format(dob)

        return monthString
    }

    /**
     * Parses text in the form "E MMM dd HH:mm:ss Z yyyy" with an English locale and reformats it
     * as yyyy-MM-dd; both the parsed value and the result are printed to standard output.
     */
    fun getdateConvert(currentda: String): String {
        val oldFormats = "E MMM dd HH:mm:ss Z yyyy"
        val sdf: SimpleDateFormat
        sdf = SimpleDateFormat(oldFormats, Locale.ENGLISH)
        var date: Date? = null


        try {
            date = sdf.parse(currentda)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        System.out.println(date)

        val cal = Calendar.getInstance()
        cal.time = date

        val inputFormat = "yyyy-MM-dd"
        val inputSdf = SimpleDateFormat(inputFormat, Locale.ENGLISH)
        val formatedDate = inputSdf.format(date)
        val s = "formatedDate : $formatedDate"
        println(s)
        return formatedDate
    }
    /**
     * Colors holiday days: a light blue circular background with white text. Matching is by
     * CalendarDay equality against the set copied at construction.
     */
    inner class HolidayDecorator(arrayList: ArrayList<CalendarDay>) : DayViewDecorator {
        private var dates: HashSet<CalendarDay>? = null

        init {
            dates= HashSet(arrayList)

        }

        override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
            return dates!!.contains(calendarDay)
        }

        override fun decorate(dayViewFacade: DayViewFacade) {
            dayViewFacade.setBackgroundDrawable(activity!!.resources.getDrawable(R.drawable.circular_lightblue));

            dayViewFacade.addSpan( ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Leave days: circular_shape background with white text, matched against the set copied at
     * construction.
     */
    inner class LeaveDecorator(arrayList: ArrayList<CalendarDay>) : DayViewDecorator {
        private var dates: HashSet<CalendarDay>? = null

        init {
            dates= HashSet(arrayList)

        }

        override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
            return dates!!.contains(calendarDay)
        }

        override fun decorate(view: DayViewFacade) {

            view.setBackgroundDrawable(activity!!.resources.getDrawable(R.drawable.circular_shape));

            view.addSpan( ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Present days, meaning both sessions equal 1: a black circular background with white text.
     */
    inner class PresentDecorator(arrayList: ArrayList<CalendarDay>) : DayViewDecorator {
        private var dates: HashSet<CalendarDay>? = null

        init {
            dates= HashSet(arrayList)

        }

        override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
            return dates!!.contains(calendarDay)
        }

        override fun decorate(view: DayViewFacade) {

            view.setBackgroundDrawable(activity!!.resources.getDrawable(R.drawable.circular_black));

            view.addSpan( ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Absent days: a gray circular background with white text, matched against the set copied at
     * construction.
     */
    inner class AbsentDecorator(arrayList: ArrayList<CalendarDay>) : DayViewDecorator {
        private var dates: HashSet<CalendarDay>? = null

        init {
            dates= HashSet(arrayList)

        }

        override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
            return dates!!.contains(calendarDay)
        }

        override fun decorate(view: DayViewFacade) {
            view.setBackgroundDrawable(activity!!.resources.getDrawable(R.drawable.circular_gray));

            view.addSpan( ForegroundColorSpan(Color.WHITE));
        }
    }

}
