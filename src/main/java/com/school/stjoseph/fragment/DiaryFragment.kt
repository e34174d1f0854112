/*
 * Shows the school diary for one day and lets the user switch days. On view creation it fills in
 * today's date and requests that day's entries. Tapping the date row opens a picker that runs the
 * same request for the chosen day. getDiaryList sends the IDs stored in the injected
 * SharedPreferences, plus a weekday constant and a yyyy-MM-dd date, through Retrofit. The reply's
 * circulars, events, exams and period entries are flattened into one shared DiaryData list, which
 * is handed to a new DiaryAdapter. initViews must run before any request, because it injects the
 * dependencies and binds rvDiary, tvNoDAta and mDialog.
 */
package com.school.stjoseph.fragment

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.DiaryAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.DiaryListResponse
import com.school.stjoseph.models.DiaryListResponse.DiaryData
import com.school.stjoseph.models.TimetableParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import com.school.stjoseph.utils.Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiaryFragment : Fragment() {

    /**
     * Filled in by the component inject call at the start of initViews and null before that. Every
     * read of it is null-safe except studID in getDiaryList, which uses !!.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null

    /**
     * Injected together with sharedPreferences in initViews. getDiaryList builds and enqueues its
     * diary request through this client.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Holds the diaryDetailsList of the latest successful reply, so the parsing code can read its
     * four sublists from one place.
     */
    private var diaryDetailsLists: DiaryListResponse.DiaryDetailsList? = null

    /**
     * The flat list that feeds DiaryAdapter. It is cleared at the start of each getDiaryList call
     * and refilled in onResponse, so entries from different days are never mixed.
     */
    private var diaryDetailsArrayLists = ArrayList<DiaryData>()

    /**
     * Created in initViews, shown by showProgressDialog and dismissed in every callback path of
     * getDiaryList.
     */
    var mDialog: ProgressDialog? = null

    lateinit var rvDiary: RecyclerView

    lateinit var mDiaryAdapter: DiaryAdapter

    /**
     * mYear, mMonth and mDay are the picker's starting date. They are reset to today on every tap,
     * so the picker always opens on today, not on the last chosen day.
     */
    var mYear: Int = 0

    var mMonth: Int = 0

    var mDay: Int = 0

    /**
     * Shown in place of rvDiary whenever the request returns nothing to display.
     */
    lateinit var tvNoDAta: TextView

    /**
     * Body of the latest reply; its status decides which branch of onResponse runs.
     */
    internal var data: DiaryListResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_diary, container, false)

        // initViews must come first: it injects dependencies and creates the views and dialog that
        // both the first request and the click handler use.
        initViews(view)

        performAction(view)

        return view
    }

    private fun initViews(view: View) {

        // Injection must happen before the getDiaryList call at the end of this method, which
        // reads sharedPreferences and edukoolAPI.
        EdukoolApplication.getContext().component.inject(this)

        // Adjusts the dashboard's shared bars: notification icon shown, search field hidden and
        // emptied, and every listed tab enabled except ltBook.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE

        DashBoardActivity.ivSearch?.visibility = View.GONE

        DashBoardActivity.etSearch?.visibility = View.GONE

        DashBoardActivity.etSearch?.setText("")

        DashBoardActivity.ltHome?.isEnabled = true

        DashBoardActivity.ltHw?.isEnabled = true

        DashBoardActivity.ltChat?.isEnabled = true

        DashBoardActivity.ltBook?.isEnabled = false

        DashBoardActivity.ltMenu?.isEnabled = true

        rvDiary = view.findViewById(R.id.rv_diary_list) as RecyclerView

        tvNoDAta = view.findViewById(R.id.tv_no_msg) as TextView

        rvDiary.hasFixedSize()

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvDiary.layoutManager = layoutManager
        rvDiary.itemAnimator = DefaultItemAnimator()

        mDialog = ProgressDialog(context)
        // The window background is transparent, so only custom_progress_view is visible.
        // getWindow()!! relies on the dialog having a window right after construction.
        mDialog?.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        // Not cancelable, so Back cannot close it; only the dismiss calls in getDiaryList do.
        mDialog?.setCancelable(false)

        val mCal = Calendar.getInstance()

        val mCurrDate = mCal.time

        // Today is formatted three ways: the label (two-digit day, short month name, year), the
        // request date (yyyy-MM-dd) and the full weekday name. Locale.ENGLISH keeps the weekday
        // name matching the English strings in the when below, whatever the device language.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(mCurrDate.time)

        val dateFormat1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mCurrDate.time)

        val dayName = SimpleDateFormat("EEEE", Locale.ENGLISH).format(mCurrDate.time)

        val tvDate = view.findViewById(R.id.tv_date) as TextView
        tvDate.text = dateFormat



        // The seven branches cover every EEEE value in English, so exactly one request is sent for
        // today.
        when (dayName) {
            "Thursday" -> {
                getDiaryList(Constants.THURS, dateFormat1)
            }
            "Friday" -> {
                getDiaryList(Constants.FRI, dateFormat1)

            }
            "Saturday" -> {
                getDiaryList(Constants.SAT, dateFormat1)

            }
            "Sunday" -> {
                getDiaryList(Constants.SUN, dateFormat1)

            }
            "Monday" -> {
                getDiaryList(Constants.MON, dateFormat1)

            }
            "Tuesday" -> {
                getDiaryList(Constants.TUES, dateFormat1)

            }
            "Wednesday" -> {
                getDiaryList(Constants.WED, dateFormat1)

            }
        }
    }

    /**
     * The custom layout is set after show(), replacing the default progress content each time the
     * dialog appears.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * dayname is one of the Constants weekday values and date is yyyy-MM-dd. Without a network
     * connection, nothing is sent and only a toast is shown.
     */
    fun getDiaryList(dayname: String, date: String) {

        if (Util.isNetworkAvailable()) {
            showProgressDialog()

            // Emptied before the request, so a reply never adds to the entries of a previous day.
            diaryDetailsArrayLists.clear()
            val parms = TimetableParms()
            // Missing preference values fall back to "" and 0. The integer IDs are sent as their
            // decimal text; for example, a stored school ID of 12 is sent as "12".
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString() + ""
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString() + ""
            parms.timetableDay = dayname
            parms.diaryDate = date
            // Unlike the other fields, this read uses !!, so the call throws here if
            // sharedPreferences was never injected.
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!

            val call = edukoolAPI?.getDiaryDetailsList(parms)

            call?.enqueue(object : Callback<DiaryListResponse> {
                override fun onResponse(
                    call: Call<DiaryListResponse>,
                    response: Response<DiaryListResponse>
                ) {

                    // Dismissed first, so the dialog closes on every reply, whatever its content.
                    if (mDialog != null)
                        mDialog?.dismiss()

                    // Retrofit gives a null body for a non-2xx HTTP reply; that case falls through
                    // to the empty state and error toast at the bottom.
                    if (response.body() != null) {
                        data = response.body()

                        if (data?.status == Util.STATUS_TOKENEXPIRE) {
                        } else {
                            Gson().toJson(response.body())
                            // A missing status, or any status other than STATUS_SUCCESS, shows the
                            // no-data message instead of the list.
                            if (data?.status == null || data?.status != Util.STATUS_SUCCESS) {
                                diaryDetailsArrayLists.clear()
                                rvDiary.visibility = View.GONE
                                tvNoDAta.visibility = View.VISIBLE
                            } else {
                                // A success reply without diaryDetailsList is treated like an
                                // empty day (see the else branch further down).
                                if (response.body()?.diaryDetailsList != null) {

                                    diaryDetailsLists = data?.diaryDetailsList

                                    // Last argument is the item type handed to the adapter
                                    if (diaryDetailsLists?.circularList != null && diaryDetailsLists?.circularList?.size!! > 0) {
                                        // The inclusive range 0..size-1 visits every index once;
                                        // the size > 0 check above keeps it from being a
                                        // descending range.
                                        for (i in 0..diaryDetailsLists?.circularList?.size!! - 1) {
                                            val teacherName = diaryDetailsLists?.circularList!![i].teacherName
                                            val title = diaryDetailsLists?.circularList!![i].title
                                            val description = diaryDetailsLists?.circularList!![i].description
                                            // Circulars fill the fifth slot with the publish date,
                                            // an empty subject, no period timing and all progress
                                            // flags false.
                                            val publishDate = diaryDetailsLists?.circularList!![i].publish_date

                                            val diaryInfo = DiaryData(
                                                teacherName,
                                                title,
                                                description,
                                                "",
                                                publishDate,
                                                null,
                                                false,
                                                false,
                                                false,
                                                1
                                            )

                                            diaryDetailsArrayLists.add(diaryInfo)
                                        }
                                    }

                                    if (diaryDetailsLists?.eventList!=null && diaryDetailsLists?.eventList?.size!! > 0) {
                                        for (i in 0..diaryDetailsLists?.eventList?.size!! - 1) {
                                            val teacherName = diaryDetailsLists?.eventList!![i].teacherName
                                            val title = diaryDetailsLists?.eventList!![i].title
                                            val description = diaryDetailsLists?.eventList!![i].description
                                            // Events have the same shape as circulars, with the
                                            // event date in the fifth slot.
                                            val eventDate = diaryDetailsLists?.eventList!![i].event_date

                                            val diaryInfo = DiaryData(
                                                teacherName,
                                                title,
                                                description,
                                                "",
                                                eventDate,
                                                null,
                                                false,
                                                false,
                                                false,
                                                2
                                            )

                                            diaryDetailsArrayLists.add(diaryInfo)
                                        }
                                    }

                                    if (diaryDetailsLists?.examList!=null && diaryDetailsLists?.examList?.size!! > 0) {
                                        for (i in 0..diaryDetailsLists?.examList?.size!! - 1) {
                                            val teacherName = diaryDetailsLists?.examList!![i].teacherName
                                            // For exams, the exam name is the title and the
                                            // subject goes in the fourth slot.
                                            val title = diaryDetailsLists?.examList!![i].exam_name
                                            val description = diaryDetailsLists?.examList!![i].description
                                            val subName = diaryDetailsLists?.examList!![i].subject_name
                                            // The start and end times are joined into one display
                                            // string; for example, "10:00" and "11:00" become
                                            // "10:00 & 11:00".
                                            val surveyDetail = diaryDetailsLists?.examList!![i].start_time + " & " +
                                                    diaryDetailsLists?.examList!![i].end_time

                                            val diaryInfo = DiaryData(
                                                teacherName,
                                                title,
                                                description,
                                                subName,
                                                surveyDetail,
                                                null,
                                                false,
                                                false,
                                                false,
                                                3
                                            )

                                            diaryDetailsArrayLists.add(diaryInfo)
                                        }
                                    }

                                    // Period entries use name as both title and subject and
                                    // alt_name as the description. The fifth slot is empty,
                                    // periodTiming is sixth, and the three progress flags come
                                    // next.
                                    if (diaryDetailsLists?.diarylist!=null && diaryDetailsLists?.diarylist?.size!! > 0) {
                                        for (i in 0..diaryDetailsLists?.diarylist?.size!! - 1) {
                                            // Each flag is true only when that progress list has
                                            // at least one item. A null list counts as empty.
                                            val isClassWorkDetails = (diaryDetailsLists?.diarylist!![i]?.todaysClassworkProgress?.size ?: 0) > 0
                                            val isHomeWorkDetails = (diaryDetailsLists?.diarylist!![i]?.todaysHomeworkProgress?.size ?: 0) > 0
                                            val isAssignWorkDetails = (diaryDetailsLists?.diarylist!![i]?.todaysAssignmentProgress?.size ?: 0) > 0
                                            val teacherName = diaryDetailsLists?.diarylist!![i]?.teacherName
                                            val title = diaryDetailsLists?.diarylist!![i]?.name
                                            val description = diaryDetailsLists?.diarylist!![i]?.alt_name
                                            val subjectName = diaryDetailsLists?.diarylist!![i]?.name
                                            val periodTime = diaryDetailsLists?.diarylist!![i]?.periodTiming

                                            val diaryInfo = DiaryData(
                                                teacherName,
                                                title,
                                                description,
                                                subjectName,
                                                "",
                                                periodTime,
                                                isClassWorkDetails,
                                                isHomeWorkDetails,
                                                isAssignWorkDetails,
                                                5
                                            )

                                            diaryDetailsArrayLists.add(diaryInfo)
                                        }
                                    }

                                    // The final order is circulars, then events, exams and period
                                    // entries, each group in the order the server sent it. Only an
                                    // all-empty reply shows the message.
                                    if (diaryDetailsArrayLists.size > 0) {
                                        rvDiary.visibility = View.VISIBLE
                                        tvNoDAta.visibility = View.GONE
                                        // A new adapter is built for every successful load.
                                        // mDiaryAdapter is lateinit and is first assigned here, so
                                        // it must not be read before a load succeeds.
                                        mDiaryAdapter = DiaryAdapter(diaryDetailsArrayLists, context)
                                        rvDiary.adapter = mDiaryAdapter
                                        mDiaryAdapter.notifyDataSetChanged()
                                    } else {
                                        rvDiary.visibility = View.GONE
                                        tvNoDAta.visibility = View.VISIBLE
                                    }

                                } else {
                                    // Success status but no details object: the list is emptied
                                    // and the no-data message is shown.
                                    diaryDetailsArrayLists.clear()
                                    rvDiary.visibility = View.GONE
                                    tvNoDAta.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        // Reached only when the body is null.
                        rvDiary.visibility = View.GONE
                        tvNoDAta.visibility = View.VISIBLE
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                // Called on a transport or conversion failure. The isAdded check matters because
                // getString needs the fragment to be attached to a context.
                override fun onFailure(call: Call<DiaryListResponse>, t: Throwable) {
                    if (mDialog != null)
                        mDialog?.dismiss()
                    println("errrrorooooooooo ==> " + t.message)
                    if (isAdded)
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })

        } else {
            // With no network there is no request, so the dialog is dismissed in case an earlier
            // one is still open.
            if (mDialog != null)
                mDialog?.dismiss()
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun performAction(view: View) {

        // The picker's callback repeats the initViews flow for the chosen day: it updates the
        // label, derives the weekday and requests that day.
        view.findViewById<RelativeLayout>(R.id.rl_date).setOnClickListener {

            // Reads today on each tap, so the picker's starting date is never stale.
            val mcurrentDate = Calendar.getInstance()

            mYear = mcurrentDate.get(Calendar.YEAR)
            mMonth = mcurrentDate.get(Calendar.MONTH)
            mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH)


            // Sets the JVM default locale and the application resources' configuration to the
            // LanguageHelper language before the picker is built. This also changes what the
            // unlocalized formatters in the callback produce.
            val https = LanguageHelper.getLanguage(context)
            val myLocale = Locale(https)
            Locale.setDefault(myLocale)
            val conf = Configuration()
            conf.locale = myLocale
            val res = context!!.getApplicationContext().getResources()
            res.updateConfiguration(conf, null)

            val picker = DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, month, day ->

                    val date = "$day-${month.plus(1)}-$year"

                    // The picker returns zero-based months, hence month+1 in date. The text has no
                    // zero padding; for example, day 5, month index 2 gives "5-3-" plus the year,
                    // which parsing with dd-MM-yyyy still accepts.
                    val ip = SimpleDateFormat("dd-MM-yyyy")
                    // fp has no explicit locale, so the label's month name follows the default
                    // locale set above. The first label built in initViews uses English instead.
                    val fp = SimpleDateFormat("dd MMM yyyy")
                    var d: Date? = null
                    try {
                        d = ip.parse(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    val tvDate1 = view.findViewById(R.id.tv_date) as TextView
                    tvDate1.text = fp.format(d)

                    // Locale.ENGLISH is used again here, so the request date stays numeric in
                    // yyyy-MM-dd and the weekday matches the English cases below, despite the
                    // default locale change.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(d)

                    val dayName = SimpleDateFormat("EEEE", Locale.ENGLISH).format(d)

                    // Same weekday-to-constant mapping as in initViews; exactly one request is
                    // sent for the chosen date.
                    when (dayName) {
                        "Thursday" -> {
                            getDiaryList(Constants.THURS, dateFormat)
                        }
                        "Friday" -> {
                            getDiaryList(Constants.FRI, dateFormat)

                        }
                        "Saturday" -> {
                            getDiaryList(Constants.SAT, dateFormat)

                        }
                        "Sunday" -> {
                            getDiaryList(Constants.SUN, dateFormat)

                        }
                        "Monday" -> {
                            getDiaryList(Constants.MON, dateFormat)

                        }
                        "Tuesday" -> {
                            getDiaryList(Constants.TUES, dateFormat)

                        }
                        "Wednesday" -> {
                            getDiaryList(Constants.WED, dateFormat)

                        }
                    }
                },
                mYear,
                mMonth,
                mDay
            )
            // The picker opens on mYear, mMonth and mDay, which were just set to today.
            picker.show()
            println("language ==> " + LanguageHelper.getLanguage(context))

        }
    }
}
