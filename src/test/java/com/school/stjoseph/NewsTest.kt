/*
 * Robolectric tests that drive the app, logged in as a parent, through the News tab, a post's own
 * screen, the Events screen and the Polls screen. They check list sizes, shown text, toasts and
 * the intent that is started. Each test starts with news() or menu(), which log in and switch tab,
 * before any find or row lookup, because those helpers search the screen now shown. After a click,
 * each expected change is awaited by asserting that idleUntil returns true, not by reading the
 * view at once. Titles, counts and texts are those of the data the portal returns.
 */
package com.school.stjoseph

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.hasText
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.AppDriver.row
import com.school.stjoseph.activity.DashBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The News tab (posts, claps, comments, clappers, share), events and their replies, and polls. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /**
     * The !! makes a missing view fail the test at once, instead of comparing text against null.
     */
    private fun text(id: Int) = find<TextView>(id)!!.text.toString()

    /**
     * True only once the latest toast has exactly this text, so an earlier toast with the same
     * words stops counting after a newer one appears.
     */
    private fun toastSays(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Logs in and taps the News tab. */
    private fun news() {
        AppDriver.loginAsParent()
        click(find<View>(R.id.lt_chat))
        // A known post title appearing shows the list has loaded before any test touches it.
        assertTrue(idleUntil { find("Sports Day practice begins") != null })
    }

    private fun openPost(title: String) {
        click(row(R.id.rv_news_list, title))
        // The share card exists only on the post's own screen, so finding it shows the post has
        // opened.
        assertTrue(idleUntil { find<View>(R.id.crd_share) != null })
    }

    /** Logs in and opens [item] of the Menu tab. */
    private fun menu(item: Int) {
        AppDriver.loginAsParent()
        click(find<View>(R.id.lt_menu))
        click(find<View>(item))
    }

    @Test
    fun newsListsPostsAndSearchNarrowsThem() {
        news()
        // Three posts show before the search; "LIBRARY" in capitals must still leave one row,
        // "Library week", so the search ignores case.
        assertEquals(3, find<RecyclerView>(R.id.rv_news_list)!!.adapter!!.itemCount)
        DashBoardActivity.etSearch!!.setText("LIBRARY")
        click(DashBoardActivity.ivSearch)
        assertTrue(idleUntil { find<RecyclerView>(R.id.rv_news_list)!!.adapter!!.itemCount == 1 })
        assertTrue(idleUntil { find("Library week") != null })
    }

    @Test
    fun postOpensWithItsTextClapsAndComments() {
        news()
        openPost("Science club visit")
        assertEquals("Science club visit", text(R.id.tv_title_new_feed))
        assertEquals("Our Class V science club visited the planetarium today.", text(R.id.tv_desc_new_feed))
        assertEquals("1 Like", text(R.id.tv_like))
        assertEquals("2", text(R.id.tv_comment))
    }

    @Test
    fun clapRaisesTheCountAndIsKept() {
        news()
        openPost("Sports Day practice begins")
        // The like text reads "N Like", and the number before the first space is taken: "4 Like"
        // gives 4, so one clap must show "5 Like".
        val before = text(R.id.tv_like).substringBefore(" ").toInt()
        click(find<View>(R.id.crd_like))
        assertTrue(idleUntil { text(R.id.tv_like) == "${before + 1} Like" })
        // A fresh News tab reads the post again from the portal.
        click(find<View>(R.id.lt_chat))
        assertTrue(idleUntil { find("Sports Day practice begins") != null })
        openPost("Sports Day practice begins")
        assertTrue(text(R.id.tv_like).startsWith("${before + 1} "))
    }

    @Test
    fun clapFromTheListIsShownInThePost() {
        news()
        val row = row(R.id.rv_news_list, "Library week")
        // A lambda, so each call reads the row's like text again; trim drops spaces around the
        // bare number the row shows.
        val count = { row.findViewById<TextView>(R.id.tv_like).text.toString().trim() }
        val before = count()
        click(row.findViewById(R.id.crd_like))
        // Only a change is awaited, not a set value; the new number is then the prefix the post
        // screen's count must start with.
        assertTrue(idleUntil { count() != before })
        val after = count()
        openPost("Library week")
        assertTrue(text(R.id.tv_like).startsWith("$after "))
    }

    @Test
    fun commentIsSentAndAnEmptyOneRefused() {
        news()
        openPost("Library week")
        click(find<View>(R.id.crd_msg))
        // The post must still have no comments, or the later count of exactly one comment would
        // not hold.
        assertTrue(toastSays("No comments yet"))
        click(find<View>(R.id.iv_send))
        // No wait here: the check for an empty comment must show its toast during the click
        // itself.
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast())
        AppDriver.type(R.id.et_comment, "Can the books be renewed?")
        click(find<View>(R.id.iv_send))
        assertTrue(idleUntil { find<RecyclerView>(R.id.rv_comment_list)!!.adapter!!.itemCount == 1 })
        row(R.id.rv_comment_list, "Can the books be renewed?")
    }

    @Test
    fun clappersListShowsWhoClapped() {
        news()
        openPost("Science club visit")
        // Tapping the like count, not the like card, opens the list of those who clapped.
        click(find<View>(R.id.tv_like))
        assertTrue(idleUntil { find("Grace") != null })
    }

    @Test
    fun shareOffersThePostsLink() {
        news()
        openPost("Sports Day practice begins")
        find<View>(R.id.crd_share)!!.performClick()
        // The share action starts a chooser whose EXTRA_INTENT carries the post's image link as
        // EXTRA_TEXT.
        val chooser = shadowOf(AppDriver.current).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://files.school.example/feeds/feed_sports_practice.jpg", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun eventsShowBothTabsAndAnAcceptIsKept() {
        menu(R.id.ll_event)
        assertTrue(idleUntil { find("Parent-teacher meeting") != null })
        // The Upcoming tab shows first, so the planned event is absent until ll_planned is
        // clicked.
        assertNull(find("Independence Day celebration"))
        click(find<View>(R.id.ll_planned))
        // Both conditions sit in one wait, so the tab switch must replace the list, not add to it.
        assertTrue(idleUntil { find("Independence Day celebration") != null && find("Parent-teacher meeting") == null })
        click(find<View>(R.id.ll_upcoming))
        assertTrue(idleUntil { find("Parent-teacher meeting") != null })
        click(row(R.id.rv_event_list, "Parent-teacher meeting").findViewById(R.id.tv_accept))
        assertTrue(toastSays("You have accepted the invitation"))
        // The tab read again from the portal shows the reply given: no more replies to this event.
        click(find<View>(R.id.ll_upcoming))
        assertTrue(idleUntil { find("Parent-teacher meeting") != null })
        // A disabled accept button marks an event that has already been answered.
        assertFalse(row(R.id.rv_event_list, "Parent-teacher meeting").findViewById<View>(R.id.tv_accept).isEnabled)
    }

    @Test
    fun pollsShowCategoriesAndCountAChosenOption() {
        menu(R.id.ll_polls)
        assertTrue(idleUntil { find("School transport") != null && find("Canteen menu") != null })
        click(row(R.id.rv_data, "School transport"))
        assertTrue(idleUntil { find("Are you satisfied with the school bus timings?") != null })
        assertEquals("Yes", find<RadioButton>(R.id.rb_option1)!!.text.toString())
        // The votes text reads "N Votes", and N is the number before the space.
        val votes = text(R.id.btn_polls_votes).substringBefore(" ").toInt()
        click(find<View>(R.id.btn_submit))
        // Submitting with no option checked only shows this toast; the vote count is read again
        // only after a real vote.
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast())
        // Setting isChecked chooses the option directly, without tapping the radio button.
        find<RadioButton>(R.id.rb_option1)!!.isChecked = true
        click(find<View>(R.id.btn_submit))
        // Submit opens a confirmation dialog, and only its positive button sends the vote.
        click(ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(idleUntil { text(R.id.btn_polls_votes) == "${votes + 1} Votes" })
        // lt_voted is found only once the vote has been counted.
        assertTrue(find<View>(R.id.lt_voted) != null)
    }
}
