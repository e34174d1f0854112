/*
 * Checks Home, the Menu tab, profiles and the school page after a parent's login, all through
 * AppDriver and the dashboard frame. loginToHome waits until the first child's homework title
 * appears, so each test starts with Home loaded for that child. Switching children is done by a
 * fake drag on the card pager, a tap in the Menu carousel or a tap on a card, and each is checked
 * by waiting for the other child's homework text. Most assertions read whichever fragment sits in
 * dashboard_frame at that moment, so every navigation is followed by a settle or an idleUntil
 * before it is read.
 */
package com.school.stjoseph

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.dagger.AppModule
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.fragment.AttendanceFragment
import com.school.stjoseph.fragment.CircularFragment
import com.school.stjoseph.fragment.ClassworkFragment
import com.school.stjoseph.fragment.ContactMessageFragment
import com.school.stjoseph.fragment.EventFragment
import com.school.stjoseph.fragment.ExamResultFragment
import com.school.stjoseph.fragment.ExamScheduleFragment
import com.school.stjoseph.fragment.FeesFragment
import com.school.stjoseph.fragment.GalleryFragment
import com.school.stjoseph.fragment.HomeFragment
import com.school.stjoseph.fragment.LanguageFragment
import com.school.stjoseph.fragment.LeaveRequestFragment
import com.school.stjoseph.fragment.MessageFragment
import com.school.stjoseph.fragment.MoreFragment
import com.school.stjoseph.fragment.NewsFragment
import com.school.stjoseph.fragment.PollsFragment
import com.school.stjoseph.fragment.ProfileFragment
import com.school.stjoseph.fragment.SchoolFragment
import com.school.stjoseph.fragment.SettingFragment
import com.school.stjoseph.fragment.SyllabusFragment
import com.school.stjoseph.fragment.TestimonialFragment
import com.school.stjoseph.fragment.TimetableFragment
import com.school.stjoseph.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home, the Menu tab, a child's profile and the school's page, from the dashboard after a parent's login. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A getter, so each use fetches the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun shown() = AppDriver.fragment(R.id.dashboard_frame)
    /**
     * Returns null when no view with that id is on screen, so assertions can compare against an
     * expected value or null directly.
     */
    private fun text(id: Int) = find<TextView>(id)?.text?.toString()

    /** Logs in as the parent of Aaron (V A) and Bella (II B) and waits for Home to load. */
    private fun loginToHome(): HomeFragment {
        AppDriver.loginAsParent()
        assertTrue(idleUntil { find("Unit 3: The Little Fir Tree") != null })
        return shown() as HomeFragment
    }

    /** The name on the child card Home shows. */
    private fun card(home: HomeFragment) = home.cardPagerAdapter.getCardViewAt(home.vpStudentList.currentItem)
        .findViewById<TextView>(R.id.tv_student_name).text.toString()

    /** Drags the child cards one card to the left, as a finger does. */
    private fun swipeToNextCard(home: HomeFragment) = home.vpStudentList.run {
        // Dragging left by 0.8 of the pager's width goes well past half a card, so on release
        // ViewPager settles on the next page instead of springing back.
        beginFakeDrag(); fakeDragBy(-width * 0.8f); endFakeDrag()
        AppDriver.settle()
    }

    @Test
    fun homeShowsFirstChildsCardFeesAttendanceAndHomework() {
        val home = loginToHome()
        assertEquals("Aaron John", card(home))
        assertEquals("Term II fees Due", text(R.id.tv_reminder))
        // Accepts one or two digits, a dot and one digit, or 100 with an optional fraction. "87.5"
        // and "100.0" match; "7" and "87" do not.
        assertTrue(text(R.id.tv_percentage)!!.matches(Regex("\\d{1,2}\\.\\d|100(\\.0*)?")))
        assertNotNull(find("Chapter 4: Fractions"))
        assertEquals("St. Joseph's Matriculation Higher Secondary School", text(R.id.tv_school_name))
    }

    @Test
    fun swipingToSecondCardReloadsForThatChild() {
        val home = loginToHome()
        // The first child's attendance is kept so it can be shown to change once Home reloads for
        // the second child.
        val aarons = text(R.id.tv_percentage)
        swipeToNextCard(home)
        assertTrue(idleUntil { find("Chapter 2: Numbers") != null })
        assertEquals("Bella John", card(home))
        assertNull(find("Unit 3: The Little Fir Tree"))
        assertNotEquals(aarons, text(R.id.tv_percentage))
        // The chosen child's id is stored in shared preferences. 102 is the second child's id in
        // the portal's data, and 0 is the default when nothing has been saved.
        assertEquals(102, app.getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE).getInt(Constants.STUDENT_ID, 0))
    }

    @Test
    fun schoolTileOpensSchoolPageAndMoreListsAllTestimonials() {
        loginToHome()
        click(find<View>(R.id.rl_school))
        assertTrue(idleUntil { text(R.id.tv_school_title) == "St. Joseph's Matriculation Higher Secondary School" })
        assertTrue(shown() is SchoolFragment)
        // Management names are not on screen until that tab is opened, so they are checked as
        // absent first.
        assertNull(find("Dr. Francis Xavier"))
        click(find<View>(R.id.rt_prinicipal))
        click(find<View>(R.id.rt_management))
        assertNotNull(find("Dr. Francis Xavier"))
        assertNotNull(find("Rev. Fr. Antony Samy"))
        click(find<View>(R.id.rt_testimonial))
        val strip = find<RecyclerView>(R.id.rv_testimonials)!!
        // The strip holds three testimonials plus a "more" card, so a fourth name appears only on
        // the full list.
        assertEquals(4, strip.adapter!!.itemCount) // the first three and the "more" card
        assertNull(find("Ramesh Iyer"))
        // The "more" card is off screen at first and has to be scrolled in and settled before its
        // label can be found.
        strip.scrollToPosition(3)
        AppDriver.settle()
        // The label's grandparent is the view that takes the tap.
        click(find(app.getString(R.string.lb_more_testimonials))!!.parent.parent as View)
        assertTrue(idleUntil { shown() is TestimonialFragment && find("Priya Venkat") != null })
        find<RecyclerView>(R.id.rv_test_list)!!.scrollToPosition(3)
        assertTrue(idleUntil { find("Ramesh Iyer") != null })
        assertEquals(4, find<RecyclerView>(R.id.rv_test_list)!!.adapter!!.itemCount)
    }

    @Test
    fun menuListsBothChildrenAndEachTileOpensItsScreen() {
        loginToHome()
        click(DashBoardActivity.ltMenu)
        assertTrue(idleUntil { find("Bella John") != null && find("Aaron John") != null })
        val tiles = mapOf(R.id.ll_fees to FeesFragment::class, R.id.ll_attendance to AttendanceFragment::class,
            R.id.ll_timetable to TimetableFragment::class, R.id.ll_chat to MessageFragment::class,
            R.id.ll_leave to LeaveRequestFragment::class, R.id.ll_gallery to GalleryFragment::class,
            R.id.ll_circular to CircularFragment::class, R.id.ll_assignment to AssignmentFragment::class,
            R.id.ll_classwork to ClassworkFragment::class, R.id.ll_school to SchoolFragment::class,
            R.id.ll_exam_schedule to ExamScheduleFragment::class, R.id.ll_exam_result to ExamResultFragment::class,
            R.id.ll_event to EventFragment::class, R.id.ll_syllabus to SyllabusFragment::class,
            R.id.ll_polls to PollsFragment::class, R.id.ll_news to NewsFragment::class,
            R.id.ll_contact to ContactMessageFragment::class, R.id.iv_setting to SettingFragment::class,
            R.id.iv_language to LanguageFragment::class)
        // Each tile is opened and then closed with back. The wait for MoreFragment and one of its
        // tiles makes sure the Menu screen is rebuilt before the next tile is looked up; otherwise
        // find would miss it.
        for ((tile, screen) in tiles) {
            click(find<View>(tile))
            AppDriver.settle(1000)
            assertTrue(screen.isInstance(shown()))
            AppDriver.current!!.onBackPressed()
            assertTrue(idleUntil { shown() is MoreFragment && find<View>(R.id.ll_contact) != null })
        }
        // The first carousel entry opens the profile for the first child.
        click(find<RecyclerView>(R.id.dsv_student_list)!!.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(idleUntil { text(R.id.tv_name) == "Aaron John" })
        assertTrue(shown() is ProfileFragment)
    }

    @Test
    fun childCardOpensProfileWithThatChildsDetails() {
        val home = loginToHome()
        swipeToNextCard(home)
        // Index 1 is the second child's card, shown after the swipe.
        click(home.cardPagerAdapter.getCardViewAt(1))
        assertTrue(idleUntil { text(R.id.tv_name) == "Bella John" })
        assertTrue(shown() is ProfileFragment)
        assertEquals("II - B", text(R.id.tv_gr_div))
        assertEquals("02 Aug 2017", text(R.id.tv_dob))
        assertEquals("John Peter", text(R.id.tvt_fathername))
    }

    @Test
    fun childChosenInMenuIsShownOnHome() {
        loginToHome()
        click(DashBoardActivity.ltMenu)
        assertTrue(idleUntil { find("Bella John") != null })
        val carousel = find<RecyclerView>(R.id.dsv_student_list)!!
        // The tap goes to the cover view inside the carousel row, which holds the listener that
        // makes that child the current one.
        click(carousel.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.relCoverFlow))
        click(DashBoardActivity.ltHome)
        // Home then loads the second child's homework, which proves the choice made in the Menu
        // carried over.
        assertTrue(idleUntil { find("Chapter 2: Numbers") != null })
        assertEquals("Bella John", card(shown() as HomeFragment))
    }

    @Test
    fun withNetworkOffHomeShowsNoNetworkMessage() {
        loginToHome()
        click(DashBoardActivity.ltMenu)
        // The network is removed while on the Menu tab, so Home's fresh load sees no active
        // network when its tab is tapped.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(DashBoardActivity.ltHome)
        assertTrue(shown() is HomeFragment)
        assertEquals(app.getString(R.string.PleaseheckyourNetwork), ShadowToast.getTextOfLatestToast())
        // The homework title being absent shows that nothing was loaded.
        assertNull(find("Unit 3: The Little Fir Tree"))
    }
}
