/*
 * Drives the dashboard's coursework screens under Robolectric through AppDriver. Each test logs in
 * as a parent, opens a tab or a Menu tile, waits with idleUntil for the list to fill, then reads
 * rows, opens attachments, pages and searches. The helpers hold the shared steps: rowTexts scrolls
 * each row into view before reading it, nextPageLoads compares item counts before and after
 * scrolling to the end, and search drives the dashboard's static toolbar views. Reading views
 * before the wait would find an empty list. The assignments test routes the JVM's HTTP and HTTPS
 * traffic through a local S3Server and restores the proxy properties and socket factory in
 * finally, so later tests in the same JVM are not affected.
 */
package com.school.stjoseph

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.jsibbold.zoomage.ZoomageView
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.fragment
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.CircularFragment
import com.school.stjoseph.fragment.CircularInnerFragment
import com.school.stjoseph.s3.S3Server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.net.ssl.HttpsURLConnection

/** The diary tab, homework, assignments, classwork, circulars and the attachment viewer, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class CourseworkTest {
    /**
     * Reads from the app's own resources, so the expected labels follow whatever the resources
     * hold rather than fixed English text.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The texts of the visible views with that id, top to bottom. */
    private fun texts(id: Int) = AppDriver.views().filter { it.id == id }.map { (it as TextView).text.toString() }

    /** The text of view [id] in each row of [list], each row scrolled into view as a user would. */
    private fun rowTexts(list: RecyclerView, id: Int = R.id.tv_date) = (0 until list.adapter!!.itemCount).map {
        // RecyclerView binds only rows near the screen, so each position is scrolled to and
        // settled before its holder is read. Without this, findViewHolderForAdapterPosition
        // returns null for a row off screen and the !! throws. The trailing also scrolls back to
        // the top so that later finds see the first rows again.
        list.scrollToPosition(it)
        AppDriver.settle(50)
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }.also { list.scrollToPosition(0); AppDriver.settle(50) }

    /** Taps the row that shows [text] (the row, not the text, takes the tap). */
    private fun clickRow(text: String) {
        // Climbs from the matched text up through its parents until a view with a click listener
        // is found, because the listener sits on the row's container. If no ancestor has one, the
        // cast fails once the walk passes the root and the test errors.
        var v = find(text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        click(v)
    }

    /**
     * The tiles live on the Menu screen, so the Menu tab has to be tapped before the tile id can
     * be found.
     */
    private fun openFromMore(id: Int) {
        click(DashBoardActivity.ltMenu)
        click(find<View>(id))
    }

    /** Opens the toolbar's search box, types [word] and presses the keyboard's search key. */
    private fun search(word: String) {
        // The icon is tapped only while the box is hidden, so a second search reuses the box that
        // is already open.
        if (DashBoardActivity.etSearch!!.visibility != View.VISIBLE) click(DashBoardActivity.ivSearch)
        DashBoardActivity.etSearch!!.setText(word)
        // Calling onEditorAction with IME_ACTION_SEARCH fires the same editor-action listener that
        // the keyboard's search key would.
        DashBoardActivity.etSearch!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Scrolls [list] to its end; true once the next page has added date groups. */
    private fun nextPageLoads(list: RecyclerView): Boolean {
        // The count is taken before the scroll so that any growth can only come from the next
        // page. For example, 5 groups before and 8 after gives true. If idleUntil times out with
        // no growth, the result is false.
        val groups = list.adapter!!.itemCount
        // 100000 px overshoots any of these lists, so the scroll always lands at the last row,
        // which is where paging is triggered.
        list.scrollBy(0, 100000)
        return idleUntil { list.adapter!!.itemCount > groups }
    }

    /** Taps the first attachment on screen and returns its page in the viewer. */
    private fun openFirstAttachment(): View {
        // The tap goes to the icon's parent, which holds the listener. The viewer is a dialog, so
        // it is checked for showing before the viewpager inside it is looked up.
        click(find<View>(R.id.iv_attachment)!!.parent as View)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        return find<View>(R.id.viewpager)!!
    }

    /**
     * Formats today shifted by offset days in the default locale. With offset -2 and "dd MMM yyyy"
     * it gives the date two days back, as a group header after today and yesterday shows it.
     */
    private fun day(offset: Int, pattern: String) =
        SimpleDateFormat(pattern).format(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time)

    @Test
    fun diaryShowsTodayThenPickedDateAndItsCircularOpensCirculars() {
        AppDriver.loginAsParent()
        click(DashBoardActivity.ltBook)
        val list = find<RecyclerView>(R.id.rv_diary_list)!!
        assertTrue(idleUntil { list.childCount > 0 })
        // Before a date is picked, the diary lists today's entries.
        assertTrue(rowTexts(list, R.id.tv_subject_name).containsAll(listOf("Annual Sports Day", "Half-Yearly Examination")))
        click(find<View>(R.id.rl_date))
        // Six days back is set on the picker and confirmed with its positive button, which fires
        // the dialog's date-set listener as a user's OK would.
        val picked = Calendar.getInstance().apply { add(Calendar.DATE, -6) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(idleUntil { find("Term II fee reminder") != null })
        // Today's entry being gone shows that the list was replaced for the new date, not appended
        // to.
        assertFalse(rowTexts(list, R.id.tv_subject_name).contains("Annual Sports Day"))
        assertEquals(day(-6, "dd MMM yyyy"), find<TextView>(R.id.tv_date)!!.text.toString())
        clickRow("Term II fee reminder")
        // A circular entry in the diary opens the circulars screen in the dashboard frame.
        assertTrue(fragment(R.id.dashboard_frame) is CircularFragment)
    }

    @Test
    fun homeworkTabGroupsByDayOpensImagePagesAndSearches() {
        AppDriver.loginAsParent()
        click(DashBoardActivity.ltHw)
        val list = find<RecyclerView>(R.id.rv_hw_list)!!
        assertTrue(idleUntil { list.childCount > 0 })
        assertTrue(openFirstAttachment().findViewById<View>(R.id.imageDetail) is ZoomageView)
        click(find<View>(R.id.iv_close))
        // Only the first two groups carry relative labels. The third, two days back, shows a
        // formatted date.
        assertEquals(listOf(string(R.string.str_today), string(R.string.str_yesterday), day(-2, "dd MMM yyyy")),
            rowTexts(list).take(3))
        assertTrue(nextPageLoads(list))
        // A second scroll after the last page has loaded asks for more, and the app answers with
        // the no_more toast.
        list.scrollBy(0, 100000)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == string(R.string.no_more) })
        search("mathematics")
        assertTrue(idleUntil { texts(R.id.tv_subject) == listOf("Mathematics", "Mathematics") })
        search("zebra")
        // A word that matches nothing shows the empty message and hides the list.
        assertTrue(idleUntil { find<View>(R.id.tv_no_msg) != null })
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun assignmentsPageSearchAndTheirFileDownloads() {
        // The attachment store (s3_baseurl) is the S3 stand-in, reached as the JVM's HTTP(S) proxy; the teacher's file is in it.
        val s3 = S3Server.start(0, Uri.parse(string(R.string.s3_baseurl)).host!!)
        // The bytes are uploaded with PUT at the bucket path that the app's download URL points
        // to. check aborts the test unless the server answers 200.
        val pdf = "%PDF-1.4 life cycle of a bean plant".toByteArray()
        (URL("http://${s3.host()}:${s3.port()}/stjoseph-files/assignment/assign_plant_cycle.pdf").openConnection() as HttpURLConnection)
            .run { requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(pdf) }; check(responseCode == 200) }
        // The JVM-wide default is saved so that finally can put it back for the other tests.
        val trust = HttpsURLConnection.getDefaultSSLSocketFactory()
        // HTTPS connections made through the proxy use the server's client socket factory, so
        // their handshakes go with it.
        HttpsURLConnection.setDefaultSSLSocketFactory(s3.clientSocketFactory())
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", s3.host()); System.setProperty("$scheme.proxyPort", "${s3.port()}")
        }
        try {
            AppDriver.loginAsParent()
            openFromMore(R.id.ll_assignment)
            val list = find<RecyclerView>(R.id.rv_assign_list)!!
            assertTrue(idleUntil { list.childCount > 0 })
            // This list's newest group is yesterday, not today.
            assertEquals(string(R.string.str_yesterday), rowTexts(list)[0])
            assertTrue(find("Make a chart of the life cycle") != null)
            click(find<View>(R.id.iv_download))
            assertEquals("Downloading..", ShadowToast.getTextOfLatestToast())
            // Robolectric records the permission request but never answers it. The test answers
            // for the app by granting every requested permission in the activity's result
            // callback, which lets the download go ahead.
            val activity = AppDriver.current!!
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == string(R.string.file_dwld_success) })
            val saved = File(Environment.getExternalStorageDirectory(), "DemoParent/Demo Academy/Files").listFiles()!!
            // The saved file's name has some prefix before the original file name, so only the
            // suffix is matched; the bytes must equal the ones uploaded.
            assertTrue(saved.any { it.name.endsWith("_assign_plant_cycle.pdf") && it.readBytes().contentEquals(pdf) })
            assertTrue(nextPageLoads(list))
            search("tamil")
            assertTrue(idleUntil { texts(R.id.tv_subject) == listOf("Tamil") })
            search("zebra")
            assertTrue(idleUntil { find<View>(R.id.tv_no_assign) != null })
        } finally {
            // Proxy properties and the socket factory are global to the JVM, so they are undone
            // even when an assertion fails.
            for (scheme in listOf("http", "https")) {
                System.clearProperty("$scheme.proxyHost"); System.clearProperty("$scheme.proxyPort")
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(trust)
            s3.stop()
        }
    }

    @Test
    fun classworkPagesAndSearchedVideoPlaysInViewer() {
        AppDriver.loginAsParent()
        openFromMore(R.id.ll_classwork)
        val list = find<RecyclerView>(R.id.rv_cw_list)!!
        assertTrue(idleUntil { list.childCount > 0 })
        // In the classwork list the group label sits in tv_submission, not in tv_date.
        assertEquals(listOf(string(R.string.str_today), string(R.string.str_yesterday)),
            rowTexts(list, R.id.tv_submission).take(2))
        assertEquals("60.0%", texts(R.id.tv_percentage)[0])
        assertTrue(nextPageLoads(list))
        search("social")
        assertTrue(idleUntil { texts(R.id.tv_subject) == listOf("Social Science") })
        val player = openFirstAttachment().findViewById<JzvdStd>(R.id.video_selected)
        assertEquals(View.VISIBLE, player.visibility)
        // The player's data source is matched by the path suffix only, so it does not depend on
        // the host of the base URL.
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("classwork/cw_ganga_film.mp4"))
    }

    @Test
    fun circularsPageSearchAndOpenPageWithTitleTextDateAndDocument() {
        AppDriver.loginAsParent()
        openFromMore(R.id.ll_circular)
        val list = find<RecyclerView>(R.id.rv_circular_list)!!
        assertTrue(idleUntil { list.childCount > 0 })
        assertEquals(listOf(string(R.string.str_today), string(R.string.str_yesterday)), rowTexts(list).take(2))
        assertTrue(nextPageLoads(list))
        search("sports")
        // tv_detail is where a circular row shows its title.
        assertTrue(idleUntil { texts(R.id.tv_detail) == listOf("Annual Sports Day") })
        clickRow("Annual Sports Day")
        assertTrue(fragment(R.id.dashboard_frame) is CircularInnerFragment)
        assertEquals("Annual Sports Day", find<TextView>(R.id.tv_circular_title)!!.text.toString())
        assertTrue(find<TextView>(R.id.tv_circular_desc)!!.text.startsWith("The Annual Sports Day will be held"))
        // A circular dated today shows its date in full, not as a relative label.
        assertEquals(day(0, "dd MMM yyyy"), find<TextView>(R.id.tv_circular_date)!!.text.toString())
        val web = openFirstAttachment().findViewById<WebView>(R.id.webView)
        // The document is not loaded directly: its full address appears as a url= parameter at the
        // end of the URL the WebView loaded.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("url=" + string(R.string.s3_baseurl) + "circular/circular_sports_day.pdf"))
    }
}
