/*
 * Runs a leave request form: a reason spinner, start and end date labels filled from date pickers,
 * a description field and a submit button. The pickers accept days from today to 90 days ahead and
 * turn away Sundays. Each keeps a label for display and a yyyy-MM-dd string in leavestartDate or
 * leaveendDate, and those strings are what submit compares and sends. A same-day request first
 * opens a session dialog that sets session. Then applyLeave posts the form with the user's stored
 * IDs, resets the form and sends a follow-up notification; on an expired token it stores the new
 * token and posts again.
 */
package com.school.stjoseph.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AddFeedResponse
import com.school.stjoseph.models.AddLeaveParams
import com.school.stjoseph.models.SendNotification
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_leave_request.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequestFragment : Fragment() {
    /**
     * The spinner and both date labels are looked up in initViews and stay null until then.
     */
    var sp_reason: Spinner? = null
    var tv_start_date: TextView? = null
    var tv_end_date: TextView? = null
    var mYear: Int = 0
    var mMonth: Int = 0
    var mDay: Int = 0
    var mHour: Int = 0
    var mMinute: Int = 0
    var date_s: String? = null
    var date_e: String? = null
    /**
     * These hold yyyy-MM-dd strings. initViews sets both to today, the pickers change them, and a
     * successful submit sets them back to today; applyLeave sends them as fromDate and toDate.
     */
    var leavestartDate: String? = null
    var leaveendDate: String? = null
    /**
     * Built in initViews, shown by showProgressDialog and dismissed in the applyLeave callbacks.
     */
    var mDialog: ProgressDialog? = null
    // 2 = full day, 1 = forenoon, 0 = afternoon
    var session = 2
    /**
     * The pattern used to parse leavestartDate and leaveendDate, both in the submit check and in
     * getDaysBetweenDates.
     */
    val DATE_FORMAT = "yyyy-MM-dd"


    /**
     * Filled by setter injection when initViews calls inject, so it is null before that call.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null


    /**
     * Also injected in initViews; applyLeave reads the user, school, class, section and student
     * IDs from it.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * initViews has to run before performAction, because the submit handler and the spinner
     * listener use the views and fields that initViews assigns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_leave_request, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    /**
     * Looks up the views, injects the dependencies, adjusts the dashboard's shared widgets, builds
     * the progress dialog, fills the reason spinner and sets both dates to today.
     */
    private fun initViews(view: View) {
        sp_reason = view.findViewById(R.id.sp_reason)
        tv_start_date = view.findViewById(R.id.tv_start_date)
        tv_end_date = view.findViewById(R.id.tv_end_date)
        // Injection has to come before the next line, which reads sharedPreferences; if the order
        // were swapped, editor would stay null.
        EdukoolApplication.getContext().component.inject(this@LeaveRequestFragment)
        editor = sharedPreferences?.edit()
        // Turns on the dashboard's bottom navigation, shows the notification icon, and hides and
        // clears the search field while this form is open.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        mDialog = ProgressDialog(context)
        // The window background is made transparent so that only the custom progress layout from
        // showProgressDialog is visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)

        // The first entry is a prompt, not a reason, and submit refuses to go on while position 0
        // is selected.
        val list = ArrayList<String>()
        list.add(context!!.getString(R.string.select_reason))
        list.add(context!!.getString(R.string.sick))
        list.add(context!!.getString(R.string.func))
        list.add(context!!.getString(R.string.emer))
        list.add(context!!.getString(R.string.other))

        val adapter = ArrayAdapter(activity, R.layout.item_spinner, list)
        adapter.setDropDownViewResource(R.layout.item_spinner)
        sp_reason!!.adapter = adapter



        // The labels start at today in English "dd MMM yyyy" form, so the submit length check
        // passes even if no picker is ever opened.
        val calendar = Calendar.getInstance().time
        val newdateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val finaldate = newdateFormat.format(calendar)
        tv_start_date?.text = finaldate
        tv_end_date?.text = finaldate

        // The stored dates are set to the same day as the labels so that the two stay in step
        // before any picker is used.
        val calender = Calendar.getInstance().time
        val newformat = SimpleDateFormat("yyyy-MM-dd")
        val date_s = newformat.format(calender)
        leavestartDate = date_s
        leaveendDate = date_s

    }

    /**
     * Wires the back icon, both date pickers, the history link and the submit button; all of them
     * work through the fields that initViews set up.
     */
    private fun performAction(view: View) {
        view.iv_back.setOnClickListener {
            activity?.onBackPressed()
        }

        // Opens a picker for the start date and updates tv_start_date and leavestartDate only when
        // the chosen day is not a Sunday.
        view.rl_start_date.setOnClickListener {
            // Get Current Date
            val c = Calendar.getInstance()
            // The picker opens on today's year, month and day; the month is zero-based, as
            // Calendar gives it.
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(
                activity,
                DatePickerDialog.OnDateSetListener { view, _year, _monthOfYear, _dayOfMonth ->

                    val dateString = "$_dayOfMonth-${_monthOfYear + 1}-$_year"
                    var date1: Date? = null
                    val cal = Calendar.getInstance()
                    // cal holds the chosen day and is used only for the Sunday check; the
                    // comparisons use the parsed dates below.
                    cal.set(_year, _monthOfYear, _dayOfMonth)
                    try {
                        // The picker's month is zero-based, so one is added when building the
                        // string; the 3rd of the first month becomes "3-1-" followed by the year,
                        // which "dd-MM-yyyy" accepts.
                        date1 = SimpleDateFormat("dd-MM-yyyy").parse(dateString)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    val sdf1 = SimpleDateFormat("dd MMM yyyy")
                    val calander = Calendar.getInstance().time
                    val today = SimpleDateFormat("dd MMM yyyy").format(calander)

                    var dateObj: Date? = null
                    try {
                        val date = SimpleDateFormat("dd MMM yyyy")
                        // Formatting to "dd MMM yyyy" and parsing back drops the time of day, so
                        // the chosen day and today are both at midnight and can be compared by day
                        // alone.
                        dateObj = date.parse(sdf1.format(date1))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    var dateObj1: Date? = null
                    try {
                        val date = SimpleDateFormat("dd MMM yyyy")
                        // Today goes through the same format and parse, so a pick of today
                        // compares as equal and not as earlier.
                        dateObj1 = date.parse(today)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // On a Sunday the label keeps its old text and gets an error with a toast. In
                    // that case leavestartDate also keeps its old value.
                    if (dateObj!!.compareTo(dateObj1!!) > 0) {
                        println("Date1 is after Date2")
                        // The previous value is kept so that the Sunday case can restore it before
                        // returning.
                        val previousStart = leavestartDate
                        leavestartDate = ""
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        leavestartDate = sdf.format(date1)
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_start_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            leavestartDate = previousStart
                            return@OnDateSetListener
                        } else {
                            tv_start_date?.text = sdf1.format(date1) + " "
                            tv_start_date?.error = null
                        }
                        leavestartDate = sdf.format(date1)

                    } else if (dateObj.compareTo(dateObj1) < 0) {
                        // In this branch leavestartDate is assigned only after the Sunday check,
                        // so returning on a Sunday leaves the old value in place.
                        println("Date1 is before Date2")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_start_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            return@OnDateSetListener
                        } else {
                            tv_start_date?.text = sdf1.format(date1) + " "
                            tv_start_date?.error = null
                        }
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        leavestartDate = sdf.format(date1)
                    } else if (dateObj.compareTo(dateObj1) == 0) {
                        // A pick of today is handled just like the other cases: the label and
                        // leavestartDate change only if today is not a Sunday.
                        println("Date1 is equal to Date2")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_start_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            return@OnDateSetListener
                        } else {
                            tv_start_date?.text = sdf1.format(date1) + " "
                            tv_start_date?.error = null
                        }
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        leavestartDate = sdf.format(date1)
                    } else {
                        println("How to get here?")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_start_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                        } else {
                            tv_start_date?.error = getString(R.string.validDate)
                        }
                        leavestartDate = ""
                    }


                }, mYear, mMonth, mDay
            )

            // minDate is the current moment and maxDate is the same moment 90 days ahead, so the
            // picker offers only today through the 90th day from now.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, 90)
            datePickerDialog.datePicker.minDate = c.timeInMillis
            datePickerDialog.datePicker.maxDate = cal.timeInMillis
            datePickerDialog.show()
        }


        // Works like the start picker but for tv_end_date and leaveendDate, which in every branch
        // is written only after the Sunday check. No picker compares the end date with the start
        // date; submit does that.
        view.rl_end_date.setOnClickListener {
            // Get Current Date
            val c = Calendar.getInstance()
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(
                activity,
                DatePickerDialog.OnDateSetListener { view, _year, _monthOfYear, _dayOfMonth ->

                    val dateString = "$_dayOfMonth-${_monthOfYear + 1}-$_year"
                    var date1: Date? = null
                    val cal = Calendar.getInstance()
                    cal.set(_year, _monthOfYear, _dayOfMonth)
                    try {
                        date1 = SimpleDateFormat("dd-MM-yyyy").parse(dateString)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    val sdf1 = SimpleDateFormat("dd MMM yyyy")
                    val calander = Calendar.getInstance().time
                    val today = SimpleDateFormat("dd MMM yyyy").format(calander)


                    var dateObj: Date? = null
                    try {
                        val date = SimpleDateFormat("dd MMM yyyy")
                        dateObj = date.parse(sdf1.format(date1))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    var dateObj1: Date? = null
                    try {
                        val date = SimpleDateFormat("dd MMM yyyy")
                        dateObj1 = date.parse(today)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    if (dateObj!!.compareTo(dateObj1!!) > 0) {
                        println("Date1 is after Date2")
                        // On a Sunday the return comes before leaveendDate is assigned, so the end
                        // date keeps its previous value.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_end_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            return@OnDateSetListener
                        } else {
                            tv_end_date?.text = sdf1.format(date1) + " "
                            tv_end_date?.error = null
                        }
                        leaveendDate = sdf.format(date1)

                    } else if (dateObj.compareTo(dateObj1) < 0) {
                        println("Date1 is before Date2")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_end_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            return@OnDateSetListener
                        } else {
                            tv_end_date?.text = sdf1.format(date1) + " "
                            tv_end_date?.error = null
                        }
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        leaveendDate = sdf.format(date1)

                    } else if (dateObj.compareTo(dateObj1) == 0) {
                        println("Date1 is equal to Date2")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_end_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                            return@OnDateSetListener
                        } else {
                            tv_end_date?.text = sdf1.format(date1) + " "
                            tv_end_date?.error = null
                        }
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        leaveendDate = sdf.format(date1)
                    } else {
                        println("How to get here?")
                        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            tv_end_date?.error = getString(R.string.str_sunday)
                            Toast.makeText(context, getString(R.string.str_sunday), Toast.LENGTH_SHORT).show()
                        } else {
                            tv_end_date?.error = getString(R.string.validDate)
                        }
                        leaveendDate = ""
                    }

                }, mYear, mMonth, mDay
            )

            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, 90)
            datePickerDialog.datePicker.minDate = c.timeInMillis
            datePickerDialog.datePicker.maxDate = cal.timeInMillis
            datePickerDialog.show()
        }


        sp_reason?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            }
        }

        // Opens the leave history by asking the hosting DashBoardActivity to swap fragments; the
        // cast assumes that activity is the host.
        view.tv_leave_history.setOnClickListener {
            val fragment = LeaveHistoryFragment()
            (activity as DashBoardActivity).replaceFragment(fragment)
        }


        // The checks run in order: start label, end label, reason, description and date order. The
        // first one that fails shows its toast and stops.
        view.btn_submit.setOnClickListener {
            // A label filled by a picker or by initViews has a two-digit day, a three-letter month
            // and a four-digit year, which makes 11 characters after trimming. The check needs
            // more than 10.
            if (tv_start_date?.text.toString().trim().length > 10) {
                if (tv_end_date?.text.toString().trim().length > 10) {
                    // Position 0 is the prompt entry added in initViews.
                    if (sp_reason?.selectedItemPosition == 0) {
                        Toast.makeText(context, getString(R.string.str_select_reason), Toast.LENGTH_SHORT).show()
                    } else {

                        val et_desc: EditText? = view.findViewById(R.id.et_description)
                        // The description must be longer than 10 characters after trimming, so a
                        // 10-character text is refused.
                        if (et_desc?.text.toString().trim().length > 10) {

                            try {
                                // The dates are compared as parsed from leavestartDate and
                                // leaveendDate, which hold the days shown in the labels. A parse
                                // failure only prints a trace and nothing is submitted.
                                val f = SimpleDateFormat(DATE_FORMAT)
                                val date = f.parse(leavestartDate.toString())
                                val f2 = SimpleDateFormat(DATE_FORMAT)
                                val date2 = f2.parse(leaveendDate.toString())
                                // Equal days open the session dialog, a start before the end
                                // submits straight away with the current session, and a start
                                // after the end shows an invalid-date toast. For example, a start
                                // on the 12th with an end on the 10th lands in the last case.
                                if (date!!.time == date2!!.time) {
                                    oneDayDialog(view)
                                } else if (date.time < date2.time) {
                                    applyLeave(view)
                                } else {
                                    Toast.makeText(context, getString(R.string.str_valid_date), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }



                        } else {
                            Toast.makeText(context, getString(R.string.str_select_desc), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.str_select_end), Toast.LENGTH_SHORT).show()
                }

            } else {
                Toast.makeText(context, getString(R.string.str_select_start), Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The custom layout is set after show, so it replaces the content the dialog builds when it is
     * first shown.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }


    /**
     * Asks for a session for a one-day leave and submits it. session changes only here, so a
     * multi-day submit sends whatever value session already holds, 2 unless this dialog changed
     * it.
     */
    private fun oneDayDialog(view: View) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled by back or by touching outside; the close icon dismisses
        // it without submitting.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_leave_approval)
        dialog.show()

        val tv_head = dialog.findViewById<TextView>(R.id.tv_head)
        val btn_approve = dialog.findViewById<Button>(R.id.btn_approval)
        // The layout's approve and reject boxes are used as the forenoon and afternoon choices, as
        // the texts set below show.
        val checkbox_fn = dialog.findViewById<CheckBox>(R.id.checkbox_approve)
        val text_fn = dialog.findViewById<TextView>(R.id.text_approve)
        val checkbox_an = dialog.findViewById<CheckBox>(R.id.checkbox_reject)
        val text_an = dialog.findViewById<TextView>(R.id.text_reject)
        val checkbox_full = dialog.findViewById<CheckBox>(R.id.checkbox_full)
        val text_full = dialog.findViewById<TextView>(R.id.text_full)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        tv_head.text = getString(R.string.str_leave_session)
        text_fn.text = getString(R.string.str_fore)
        text_an.text = getString(R.string.str_after)
        text_full.text = getString(R.string.str_full)

        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        btn_approve.setOnClickListener {
            // With no box checked, a toast is shown and the dialog stays open.
            if (!checkbox_fn.isChecked && !checkbox_an.isChecked && !checkbox_full.isChecked) {
                Toast.makeText(context, getString(R.string.str_select_option),Toast.LENGTH_SHORT).show()
            }else  {
                // If several boxes are checked, full day wins over forenoon and forenoon wins over
                // afternoon. For example, forenoon and afternoon together give session 1.
                if (checkbox_full.isChecked) {
                    checkbox_full.isChecked = true
                    checkbox_fn.isChecked = false
                    checkbox_an.isChecked = false
                    session = 2
                    applyLeave(view)
                    dialog.dismiss()
                } else if (checkbox_fn.isChecked) {
                    checkbox_full.isChecked = false
                    checkbox_fn.isChecked = true
                    checkbox_an.isChecked = false
                    session = 1
                    applyLeave(view)
                    dialog.dismiss()
                } else if (checkbox_an.isChecked) {
                    checkbox_full.isChecked = false
                    checkbox_fn.isChecked = false
                    checkbox_an.isChecked = true
                    session = 0
                    applyLeave(view)
                    dialog.dismiss()
                }

            }

        }

    }

    /**
     * Sends the leave request built from the form and the stored IDs. On success it resets the
     * form and posts a notification for the new entry; on an expired token it calls itself again.
     */
    fun applyLeave(view: View) {
        // With no network the request is not made and only a toast is shown.
        if (Util.isNetworkAvailable()) {

            // The progress dialog is cancelable(false), so it blocks input until a callback
            // dismisses it.
            showProgressDialog()
            val addLeaveParams = AddLeaveParams()
            // Missing IDs fall back to an empty user ID and 0 for the numbers, and the numbers are
            // sent as strings; for example, a stored school ID of 7 is sent as "7".
            addLeaveParams.userID = sharedPreferences?.getString(Constants.USERID, "")
            addLeaveParams.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            addLeaveParams.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            addLeaveParams.classID = sharedPreferences?.getInt(Constants.CLASSID, 0).toString()
            addLeaveParams.sectionID = sharedPreferences?.getInt(Constants.SECID, 0).toString()
            addLeaveParams.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0).toString()
            // getDaysBetweenDates returns the end minus the start in whole days; the leave counts
            // both the start and the end day, so the 10th to the 12th is sent as 3 and a same-day
            // leave as 1. A parse failure returns 0, so it too is sent as 1.
            addLeaveParams.daysCount = getDaysBetweenDates(leavestartDate.toString(),leaveendDate.toString()) + 1

            addLeaveParams.fromDate = leavestartDate
            addLeaveParams.toDate = leaveendDate
            addLeaveParams.isSessionType = session
            // The reason is the text of the selected spinner entry, so it is sent in the language
            // the app is shown in.
            addLeaveParams.reason = sp_reason?.selectedItem.toString().trim()

            val et_desc = view.findViewById<EditText>(R.id.et_description)
            addLeaveParams.description = et_desc.text.toString().trim()

            // The request runs asynchronously, and both callbacks dismiss the progress dialog
            // first.
            edukoolAPI?.applyLeave(addLeaveParams)?.enqueue(object : Callback<AddFeedResponse> {
                override fun onResponse(call: Call<AddFeedResponse>, response: Response<AddFeedResponse>) {

                    mDialog?.dismiss()
                    // When the body is null, nothing else happens after the dialog closes: no
                    // toast, no reset and no retry.
                    if (response.body() != null) {
                        val addFeedResponse = response.body()
                        if (addFeedResponse!!.status != Util.STATUS_TOKENEXPIRE) {

                            // The server's message is shown for every status except token expiry.
                            Toast.makeText(context, addFeedResponse.message, Toast.LENGTH_SHORT).show()

                            // The form goes back to its starting state: the prompt reason, an
                            // empty description and today in both labels and both stored dates.
                            sp_reason?.setSelection(0)
                            view.findViewById<EditText>(R.id.et_description).setText("")

                            val calender = Calendar.getInstance().time
                            val newdateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                            val finaldate = newdateFormat.format(calender)
                            tv_start_date?.text = finaldate
                            tv_end_date?.text = finaldate

                            val calndr = Calendar.getInstance().time
                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            val date_s = sdf.format(calndr)
                            leavestartDate = date_s
                            leaveendDate = date_s

                            // The notification refers to the new leave through the typeId returned
                            // by the apply call, so it can only be sent after that call succeeds.
                            val sendNotification = SendNotification()
                            sendNotification.userID = sharedPreferences?.getString(Constants.USERID, "")
                            sendNotification.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                            sendNotification.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                            sendNotification.type = "leave"
                            sendNotification.type_id = addFeedResponse.typeId
                            edukoolAPI?.sendNotification(sendNotification)?.enqueue(object : Callback<AddFeedResponse> {
                                override fun onResponse(call: Call<AddFeedResponse>, response: Response<AddFeedResponse>) {
                                    val noteResponse = response.body()
                                    // A response without a body shows nothing.
                                    if (noteResponse?.status == Util.STATUS_SUCCESS) {
                                        // On success the message shown is the leave response's
                                        // message again, not the notification's.
                                        Toast.makeText(context, addFeedResponse.message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                                override fun onFailure(call: Call<AddFeedResponse>, t: Throwable) {
                                    // The isAdded check skips the toast once the fragment is
                                    // detached; the dismiss call runs either way.
                                    mDialog?.dismiss()
                                    if (!isAdded) return
                                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                                }
                            })




                        } else {
                            // On an expired token the fresh token the answer carries is stored and
                            // the same leave is applied again from the current form. Each attempt
                            // shows the progress dialog again.
                            mDialog?.dismiss()
                            // commit writes the token synchronously, so it is stored before the
                            // retry starts.
                            EdukoolApplication.getContext().getSharedPreferences(Constants.SECURE_TOKEN, 0).edit()
                                .putString(Constants.SECURE_TOKEN, addFeedResponse.token).commit()
                            applyLeave(view)
                        }
                    }
                }

                // A network or conversion failure shows a generic error, but only while the
                // fragment is still attached.
                override fun onFailure(call: Call<AddFeedResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the whole number of days from start to end, both parsed as yyyy-MM-dd. For example,
     * the 10th and the 12th give 2, which is negative if the end is earlier.
     */
    fun getDaysBetweenDates(start: String, end: String): Long {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
        try {

            val date1 = sdf.parse(start)
            val date2 = sdf.parse(end)
            return getUnitBetweenDates(date1, date2, TimeUnit.DAYS)

        } catch (pe: ParseException) {
            pe.printStackTrace()
            // A start or end that cannot be parsed is counted as 0 days.
            return 0
        }
    }

    /**
     * Subtracts the millisecond times and converts the result to the given unit; TimeUnit.convert
     * truncates, so 36 hours become 1 day.
     */
    private fun getUnitBetweenDates(startDate: Date, endDate: Date, unit: TimeUnit): Long {
        val timeDiff = endDate.time - startDate.time
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS)
    }

}
