/*
 * Robolectric UI tests that log in as a parent through AppDriver, open the gallery, online-class
 * or contact screen from the Menu tab, and check what appears against album, class and message
 * names the portal data is expected to hold. The helpers wait instead of asserting at once,
 * because screens fill in only after their requests finish. Dates are worked out from today, so
 * the checks hold on whatever day the suite runs. The voice-note test changes JVM-wide state,
 * namely the proxy system properties and the default HTTPS socket factory, and puts both back in
 * finally before stopping the S3 server it started.
 */
package com.school.stjoseph

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.hasText
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.AppDriver.row
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.adapter.GalleryDateAdapter
import com.school.stjoseph.fragment.ContactMessageFragment
import com.school.stjoseph.s3.S3Server
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.net.ssl.HttpsURLConnection

/** The gallery (photos, videos, by date, an album, the live tab), online classes and contacting the school. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {

    /**
     * Polls until the newest toast's text equals text exactly and returns whether that happened,
     * so callers wrap it in assertTrue.
     */
    private fun toastSays(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Waits until [text] is on screen; fails with what the screen and the last toast show. */
    private fun seen(text: String) = assertTrue("no \"$text\" in: " + AppDriver.screenText() + "\n(toast: " +
        ShadowToast.getTextOfLatestToast() + ")", idleUntil { find(text) != null })

    /** Logs in and opens [item] of the Menu tab. */
    private fun menu(item: Int) {
        AppDriver.loginAsParent()
        // The Menu tab must be open first, since item is one of its views and find would not see
        // it otherwise.
        click(find<View>(R.id.lt_menu))
        click(find<View>(item))
    }

    @Test
    fun galleryShowsPhotoAlbums() {
        menu(R.id.ll_gallery)
        seen("Independence Day")
        // Each number is looked for within the row that holds the album's title, so Independence
        // Day must show 3 and Annual Day 1 on their own rows.
        assertTrue(hasText(row(R.id.rv_gallery_list, "Independence Day"), "3"))
        assertTrue(hasText(row(R.id.rv_gallery_list, "Annual Day"), "1"))
    }

    @Test
    fun videosTabShowsVideoAlbums() {
        menu(R.id.ll_gallery)
        // The Videos tab reloads the same list: Annual Day is still there but now shows 2, not the
        // 1 of the photo tab.
        click(find<View>(R.id.ll_videos))
        seen("Independence Day")
        assertTrue(hasText(row(R.id.rv_gallery_list, "Annual Day"), "2"))
    }

    @Test
    fun sortSheetSwitchesToByDate() {
        menu(R.id.ll_gallery)
        click(find<View>(R.id.iv_sort))
        click(find<View>(R.id.tv_date))
        // The expected heading is the day five days before today, formatted in the device locale
        // with the pattern dd MMM yyyy, so it moves with the run date.
        val day = LocalDate.now().minusDays(5).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))
        seen(day)
        // By-date swaps the adapter of the same RecyclerView to GalleryDateAdapter instead of
        // opening a second list.
        assertTrue(find<RecyclerView>(R.id.rv_gallery_list)!!.adapter is GalleryDateAdapter)
        // One row a day, each with that day's album.
        for (album in listOf("Independence Day", "Science Exhibition preparation", "Annual Day")) row(R.id.rv_gallery_list, album)
    }

    @Test
    fun galleryWithAnUnknownUserClearsTheSessionAndGoesToLogin() {
        AppDriver.loginAsParent()
        click(find<View>(R.id.lt_menu))
        // The portal no longer knows the stored user.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dmk", 0)
        prefs.edit().putString("USERID", "PRNT99xXx").commit()
        click(find<View>(R.id.ll_gallery))
        // The tap must end on LoginActivity, not on the gallery.
        assertTrue(idleUntil { AppDriver.current is LoginActivity })
        // The user id is blanked to an empty string rather than removed: a removed key would read
        // back as the null default and fail this check.
        assertEquals("", prefs.getString("USERID", null))
    }

    @Test
    fun albumOpensItsItemsInTheViewer() {
        menu(R.id.ll_gallery)
        seen("Independence Day")
        click(row(R.id.rv_gallery_list, "Independence Day"))
        // The album screen is ready once its header shows the tapped album's title.
        assertTrue(idleUntil { find<TextView>(R.id.tv_gallery_header)?.text == "Independence Day" })
        val items = find<RecyclerView>(R.id.rv_gallery_list)!!
        // The album screen reuses the id rv_gallery_list; it holds three items, matching the 3 on
        // the album's row.
        assertEquals(3, items.adapter!!.itemCount)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on position 1, the second item, being on screen.
        click(items.findViewHolderForAdapterPosition(1)!!.itemView)
        assertTrue(idleUntil { find<View>(R.id.viewpager) != null })
    }

    @Test
    fun liveTabShowsTheCuedStream() {
        menu(R.id.ll_gallery)
        click(find<View>(R.id.ll_live))
        seen("stjoseph-assembly-live")
    }

    @Test
    fun meetingsListUpcomingAndCompletedClasses() {
        menu(R.id.ll_meeting)
        // Exam doubts desk has started but is not over, so it is listed among the upcoming
        // classes.
        seen("Exam doubts desk")
        // Today's later class, if not over yet, comes between; the list scrolls to tomorrow's.
        row(R.id.recycle_upcomingfragment, "Story telling")
        // The Completed tab lists classes that are already over.
        click(find<View>(R.id.ll_completed))
        seen("Plants quiz")
    }

    @Test
    fun joiningAStartedClassOpensItsRoom() {
        menu(R.id.ll_meeting)
        seen("Exam doubts desk")
        // btn_join is looked up inside that class's own row, so the button of the intended class
        // is the one pressed.
        click(row(R.id.recycle_upcomingfragment, "Exam doubts desk").findViewById(R.id.btn_join))
        assertTrue(idleUntil { AppDriver.current is JitsiMeetActivity })
        // The room name follows SchoolApi.room: StJoseph-, the meeting id, then the topic with
        // each run of whitespace turned into a hyphen; meeting 1406 with topic Exam doubts desk
        // gives StJoseph-1406-Exam-doubts-desk.
        assertTrue(AppDriver.screenText().contains("StJoseph-1406-Exam-doubts-desk"))
    }

    @Test
    fun joiningALaterClassShowsTheWaitMessage() {
        menu(R.id.ll_meeting)
        seen("Exam doubts desk")
        click(row(R.id.recycle_upcomingfragment, "Story telling").findViewById(R.id.btn_join))
        // Story telling lies later, so its join button shows a wait message instead of opening a
        // meeting.
        seen("has not started yet")
    }

    @Test
    fun contactSendsATypedMessage() {
        menu(R.id.ll_contact)
        // Waits for the earlier messages to load before typing a new one.
        seen("doctor's visit")
        AppDriver.type(R.id.et_comment, "Bella needs the bus pass renewed.")
        click(find<View>(R.id.iv_send))
        assertTrue(toastSays("Your message has been sent to the school"))
        // After the toast, the sent text must also appear in the message list.
        seen("Bella needs the bus pass renewed.")
    }

    @Test
    fun contactRefusesAnEmptyMessage() {
        menu(R.id.ll_contact)
        // Blanks only, so the app refuses it with its own string, read from the current activity
        // so it matches the active language.
        AppDriver.type(R.id.et_comment, "   ")
        click(find<View>(R.id.iv_send))
        assertTrue(toastSays(AppDriver.current!!.getString(R.string.str_enter_valid_data)))
    }

    @Test
    fun recordedVoiceNoteIsUploadedAndListed() {
        // S3, the bucket's public address (s3_baseurl) and Cognito Identity, which gives the app its temporary
        // credentials, are the S3 stand-in, reached as the JVM's HTTP(S) proxy; it refuses keys it did not give out.
        val s3 = S3Server.start(0, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.s3_baseurl)).host!!,
            "cognito-identity.us-east-1.amazonaws.com")
        // Kept so the JVM-wide default can be put back in finally; later tests in the same JVM use
        // it.
        val trust = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(s3.clientSocketFactory())
        // The standard proxyHost and proxyPort properties, set for both schemes, send the app's
        // HTTP and HTTPS requests to the S3 server.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", s3.host()); System.setProperty("$scheme.proxyPort", "${s3.port()}")
        }
        try {
            menu(R.id.ll_contact)
            click(find<View>(R.id.ll_voice))
            // The first tap starts recording; the second tap below stops and sends.
            click(find<View>(R.id.iv_voicee))
            // The microphone: what the recorder writes to the file the app gave it.
            val recording = ByteArray(2048) { it.toByte() }
            // The file path comes from the fragment now in dashboard_frame, so the bytes land
            // where the app will read them on upload.
            val fragment = AppDriver.fragment(R.id.dashboard_frame) as ContactMessageFragment
            File(fragment.fileName).writeBytes(recording)
            click(find<View>(R.id.iv_voicee))
            assertTrue(toastSays("Your voice note has been sent to the school"))
            // The object in bucket stjoseph-files under key voice/ plus the fragment's
            // selectedFileName must match the recording byte for byte.
            assertArrayEquals(recording, s3.`object`("stjoseph-files", "voice/" + fragment.selectedFileName))
            // The list then holds exactly one voice note, the one just sent.
            assertTrue(idleUntil { find<RecyclerView>(R.id.rv_message)!!.adapter!!.itemCount == 1 })
        } finally {
            // Runs even when an assertion failed, so later tests connect directly again and use
            // the saved socket factory.
            for (scheme in listOf("http", "https")) {
                System.clearProperty("$scheme.proxyHost"); System.clearProperty("$scheme.proxyPort")
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(trust)
            s3.stop()
        }
    }
}
