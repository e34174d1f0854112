/*
 * Runs the dashboard's academic screens end to end under Robolectric, and each test starts with
 * its own parent login through openFromMore. A test taps through the screens with AppDriver, then
 * calls waitFor until a view shows the loaded answer, because portal calls finish in the
 * background; only after that do its assertions read the screen. Expected dates are worked out
 * from today through day and schoolDays, so the checks hold whatever the run date. texts and exact
 * see only visible views, which is why the screen qualifier is tall.
 */
package com.school.stjoseph

import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.current
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.fragment
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.FeesDetailActivity
import com.school.stjoseph.fragment.AttendanceFragment
import com.school.stjoseph.fragment.SyllabusFragment
import com.school.stjoseph.fragment.SyllabusInnerFragment
import com.school.stjoseph.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Fees (and the receipt), attendance, timetable, exam schedule and results, and syllabus, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen, so that every row of a list is laid out
class AcademicsTest {
    /** The texts of the visible views with that id, top to bottom. */
    private fun texts(id: Int) = AppDriver.views().filter { it.id == id }.map { (it as TextView).text.toString() }

    /**
     * Topmost visible text with that id, or null while none is shown, which lets a wait tell a
     * loaded screen from an empty one.
     */
    private fun text(id: Int) = texts(id).firstOrNull()

    /** The visible text view showing exactly [text], or the list row holding it. */
    private fun exact(text: String): View {
        // first throws when no visible text view matches, so exact must only be called once the
        // text is on screen.
        val label = AppDriver.views().first { it is TextView && it.text.toString() == text }
        var row = label
        // Climbs to the child of a RecyclerView, the row root that takes clicks; outside a list
        // the climb stops at the decor view, whose parent is not a View, and the label itself is
        // returned.
        while (row.parent is View && row.parent !is RecyclerView) row = row.parent as View
        return if (row.parent is RecyclerView) row else label
    }

    /** Runs the app until [cond] holds; fails with what the screen shows. */
    private fun waitFor(cond: () -> Boolean) {
        val held = idleUntil(cond = cond)
        // When idleUntil's 10 s default runs out, the screen's text becomes the failure message.
        assertTrue(AppDriver.screenText(), held)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun openFromMore(id: Int) {
        AppDriver.loginAsParent()
        click(DashBoardActivity.ltMenu)
        click(find<View>(id))
    }

    /**
     * Negative offsets are past days; Locale.ENGLISH keeps day and month names in English, so they
     * match texts such as Monday.
     */
    private fun day(offset: Int, pattern: String = "yyyy-MM-dd") =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time)

    /** "05th of March 2025", as the fees screen writes a date [offset] days from today. */
    private fun feesDate(offset: Int) = day(offset, "dd MMMM yyyy").split(" ").let { "${it[0]}th of ${it[1]} ${it[2]}" }

    /** How many of the days [offsets] from today are school days (not Sundays). */
    private fun schoolDays(offsets: Iterable<Int>) = offsets.count {
        // Only Sundays are left out: offsets -1 and 0 on a Monday count as 1.
        Calendar.getInstance().apply { add(Calendar.DATE, it) }.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
    }

    @Test
    fun feesShowTermsAndAPaidTermsDate() {
        openFromMore(R.id.ll_fees)
        // Waiting on tv_status first makes sure the term list has loaded before it is read.
        waitFor { text(R.id.tv_status) != null }
        assertEquals(listOf("Term I", "Term II", "Term III"), texts(R.id.tv_exam))
        assertEquals("Term I fees \n paid on " + feesDate(-105), text(R.id.tv_status))
    }

    @Test
    fun pendingTermAsksToPayAndPayOpensItsFees() {
        openFromMore(R.id.ll_fees)
        waitFor { text(R.id.tv_status) != null }
        click(exact("Term II"))
        waitFor { text(R.id.tv_status)?.startsWith("Kindly") == true }
        assertEquals("Kindly pay the Term II fees \n before " + feesDate(10), text(R.id.tv_status))
        click(find<View>(R.id.btn_pay))
        // The wait needs both amounts as well as the activity, so the assertions read a filled
        // list.
        waitFor { current is FeesDetailActivity && texts(R.id.tv_amount).size == 2 }
        assertEquals(listOf("Tuition fee", "Transport fee"), texts(R.id.tv_terms))
        assertEquals(listOf("₹ 15000", "₹ 4000"), texts(R.id.tv_amount))
    }

    @Test
    fun paidFeeDownloadsTheTermsReceipt() {
        openFromMore(R.id.ll_fees)
        waitFor { text(R.id.tv_status) != null }
        click(find<View>(R.id.btn_pay))
        waitFor { current is FeesDetailActivity && texts(R.id.tv_terms).size == 2 }
        click(exact("Tuition fee"))
        waitFor { toast() == "Download Success" }
        // Only the %PDF header that every PDF file starts with is checked, not the receipt's
        // content.
        val receipt = File(Environment.getExternalStorageDirectory(), "ParentApp/Demo Academy/Fees/receipt.pdf")
        assertTrue(receipt.readText().startsWith("%PDF"))
    }

    @Test
    fun feesAndTimetableListTheirRowsOnceAfterComingBack() {
        openFromMore(R.id.ll_fees)
        waitFor { text(R.id.tv_status) != null }
        // Home and then back return to the same screen, and each list must keep its count (three
        // terms, seven days) and not show twice as many rows.
        click(DashBoardActivity.ltHome)
        // current is still the dashboard, so back is pressed on it directly, and settle lets the
        // fragment change run.
        AppDriver.current!!.onBackPressed(); AppDriver.settle()
        waitFor { text(R.id.tv_status) != null }
        assertEquals(listOf("Term I", "Term II", "Term III"), texts(R.id.tv_exam))
        click(DashBoardActivity.ltMenu)
        click(find<View>(R.id.ll_timetable))
        click(DashBoardActivity.ltHome)
        AppDriver.current!!.onBackPressed(); AppDriver.settle()
        assertEquals(7, AppDriver.find<RecyclerView>(R.id.rv_day)!!.adapter!!.itemCount)
    }

    @Test
    fun attendanceShowsThisMonthsDaysAndCountsThenThePreviousMonth() {
        openFromMore(R.id.ll_attendance)
        // Absent and leave days are fixed offsets from today, and one that falls on a Sunday does
        // not count, so these expected counts depend on the run date.
        val absent = schoolDays(listOf(-12, -26))
        val leave = schoolDays(listOf(-20, -19))
        waitFor { text(R.id.tv_absent_count) == "$absent" }
        assertEquals("$leave", text(R.id.tv_leave_count))
        // Present is the school days from 60 days ago to today, except day -30, less absent and
        // leave: 51 school days with 2 absent and 2 on leave give 47.
        assertEquals("${schoolDays((-60..0).filter { it != -30 }) - absent - leave}", text(R.id.tv_present_count))
        val f = fragment(R.id.dashboard_frame) as AttendanceFragment
        val month = Calendar.getInstance().get(Calendar.MONTH)
        // Marked days are compared with Calendar.MONTH, which counts from 0.
        assertTrue((f.presentlist + f.absentArralist + f.leaveArralist).all { it.month == month })
        f.materialCalendarView!!.goToPrevious()
        // (month + 11) % 12 is the month before: January, 0, gives 11, December.
        waitFor { f.presentlist.isNotEmpty() && f.presentlist.all { it.month == (month + 11) % 12 } }
    }

    @Test
    fun timetableShowsTodayThenMondayAndNoClassesOnSunday() {
        openFromMore(R.id.ll_timetable)
        val today = day(0, "EEEE")
        val first = mapOf("Monday" to "English", "Tuesday" to "Mathematics", "Wednesday" to "Science",
            "Thursday" to "Tamil", "Friday" to "Social Science", "Saturday" to "Mathematics")
        // On a Sunday first[today] is null, so an empty subject list already meets this wait.
        waitFor { texts(R.id.tv_subject_name).firstOrNull() == first[today] || toast() == "No classes on Sunday" }
        val days = AppDriver.find<RecyclerView>(R.id.rv_day)!!
        // exact sees only views on screen, so the day list is scrolled and laid out first; Monday
        // is at position 0 and Sunday at 6.
        days.scrollToPosition(0); AppDriver.settle(100)
        click(exact("Monday"))
        waitFor { texts(R.id.tv_subject_name) ==
            listOf("English", "Mathematics", "Science", "Tamil", "Social Science", "Mathematics") }
        assertEquals(listOf("Break", "Lunch"), texts(R.id.tv_break))
        days.scrollToPosition(6); AppDriver.settle(100)
        click(exact("Sunday"))
        waitFor { toast() == "No classes on Sunday" && texts(R.id.tv_subject_name).isEmpty() }
    }

    @Test
    fun examScheduleShowsEachTermsSubjectsAndDates() {
        openFromMore(R.id.ll_exam_schedule)
        waitFor { texts(R.id.tv_subject).size == 5 }
        assertEquals(listOf("Half-Yearly Examination", "Quarterly Examination", "Unit Test 1"), texts(R.id.tv_exam))
        assertEquals("Half-Yearly Examination", text(R.id.tv_exam_name))
        assertEquals(listOf(day(0, "dd MMM yyyy"), day(7, "dd MMM yyyy")), listOf(text(R.id.tv_start_exam), text(R.id.tv_end_exam)))
        click(exact("Unit Test 1"))
        waitFor { texts(R.id.tv_subject) == listOf("English", "Mathematics", "Science") }
        // Unit Test 1 fell on three days in a row, 70 to 68 days ago, one for each subject.
        assertEquals((-70..-68).map { day(it, "dd MMM yyyy") }, texts(R.id.tv_date))
        // A session that has expired meanwhile is told with the schedule call's own message.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE)
            .edit().putString(Constants.SECURE_TOKEN, "expired").commit()
        // commit above writes synchronously, so this schedule call already carries the changed
        // token.
        click(exact("Quarterly Examination"))
        waitFor { toast() == "Your session has expired, please try again" }
    }

    @Test
    fun examResultsShowMarksWithRankOrGrade() {
        openFromMore(R.id.ll_exam_result)
        // The latest term's results are not out yet.
        waitFor { toast() == "The results for this exam are not published yet" }
        assertTrue(find<View>(R.id.tv_nosubject) != null)
        click(exact("Quarterly Examination"))
        waitFor { texts(R.id.tv_scored).size == 5 }
        // The regex folds the line break and spaces in the rank text into single spaces before
        // comparing.
        assertEquals("Rank 2", text(R.id.tv_rank)!!.replace(Regex("\\s+"), " ").trim())
        assertEquals(listOf("88", "79", "92", "85", "81"), texts(R.id.tv_scored))
        click(exact("Unit Test 1"))
        waitFor { texts(R.id.tv_scored) == listOf("A1", "A2", "A1") }
        assertEquals("Grade A2", text(R.id.tv_rank)!!.replace(Regex("\\s+"), " ").trim())
    }

    @Test
    fun syllabusDrawsABarPerSubjectAndATappedSubjectShowsItsChapters() {
        openFromMore(R.id.ll_syllabus)
        val f = fragment(R.id.dashboard_frame) as SyllabusFragment
        // The chart has one entry per subject, so three entries mean the first term has loaded.
        waitFor { f.chart.data?.dataSets?.get(0)?.entries?.size == 3 }
        // The spinner's own selection, as on a device (Robolectric's shortcut would tell the listener twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Position 1 is the second term, whose five subjects replace the first term's bars.
        f.spTerm.setSelection(1)
        waitFor { texts(R.id.tv_subject).size == 5 }
        assertEquals(listOf(33.3f, 66.7f, 33.3f, 66.7f, 0f), f.chart.data!!.dataSets[0].entries.map { it.y })
        click(exact("Mathematics"))
        // The inner screen opens on the covered chapters; tapping ll_uncovered switches it to the
        // chapters still to do.
        waitFor { fragment(R.id.dashboard_frame) is SyllabusInnerFragment && find("Chapter 3: Multiples") != null }
        assertEquals(listOf("Mathematics", "33.3 %"), listOf(text(R.id.tv_syllabus_header), text(R.id.tv_percentage)))
        // The bar counts hundredths of a percent, so 33.3 % is 3330.
        assertEquals(3330, find<ProgressBar>(R.id.pb_percentage)!!.progress)
        click(find<View>(R.id.ll_uncovered))
        assertTrue(find("Chapter 4: Fractions") != null && find("Chapter 5: Decimals") != null)
    }
}
