package com.school.stjoseph

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.SplashActivity
import com.school.stjoseph.fragment.OtpVerifyFragment
import com.school.stjoseph.portal.PortalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the app as a user would, for the tests and the launcher: the portal stand-in, the start
 * from SplashActivity (following every activity the app starts) and a parent's login.
 */
object AppDriver {
    /** The parent of the portal's data, and the PIN the tests create for them. */
    const val PARENT_PHONE = "9876543210"
    /** A teacher of the portal's data. */
    const val EMPLOYEE_PHONE = "9876500001"
    /**
     * The PIN created at the first login and entered again in check mode.
     */
    const val PIN = "1234"

    /** The portal stand-in's base URL; started once per JVM. */
    val baseUrl: String by lazy { PortalServer.start(0).baseUrl() }

    /** The activity on screen: the last one the app started. */
    var current: Activity? = null

    /** Starts the portal, points the app at it and builds SplashActivity as the launcher does. */
    fun launch(intent: Intent? = null): Activity {
        // Set before the splash is built, so the base URL is in place before the app's first
        // request.
        System.setProperty("edukool.base_url", baseUrl)
        // A device starts the manifest's content providers with the process; Robolectric does not,
        // so the host starts Firebase's here.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            // The authority passed must match the provider's manifest entry.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.school.stjoseph.firebaseinitprovider")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        current = splash
        // The host asks the user for the permissions and hands back the answer.
        val request = shadowOf(splash).lastRequestedPermission
        // Null when the splash asked for no permission; nothing is answered then.
        if (request != null)
            // Every requested permission is granted.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The splash waits 3 s before it looks at the saved session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        follow()
        return current!!
    }

    /** Builds each activity the current one started (and the next ones), until none is left. */
    fun follow(): Activity? {
        while (true) {
            // nextStartedActivity takes each intent off the queue; when it returns null, the loop
            // ends with the current activity.
            val next = current?.let { shadowOf(it).nextStartedActivity } ?: return current
            // Intents for the system (the permission dialog, a browser) are the host's, not the app's.
            if (next.component?.packageName != current!!.packageName) continue
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // setup() runs the activity through create, start and resume, as a launch would.
            current = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    /** Runs the main looper (and waits for the app's background calls) until [cond] holds. */
    fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean): Boolean {
        // The deadline uses wall-clock time, because the app's background calls run on real
        // threads.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            // The condition is checked after the looper and follow() have run, so it sees the
            // newest screen. A timeout returns false instead of throwing.
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            // The pause lets background threads post their results to the main looper.
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until the app's calls have settled: [ms] of no new work. */
    fun settle(ms: Long = 300) {
        // This always takes the full [ms]; there is no early exit when the work ends sooner.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); follow(); Thread.sleep(20)
        }
    }

    /** The visible views of the current activity and of a showing dialog, depth first. */
    fun views(): List<View> {
        // Only the most recent dialog is included, and only while it is showing.
        val roots = listOfNotNull(current?.window?.decorView,
            (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView)
        val out = ArrayList<View>()
        fun walk(v: View) {
            // A view that is not VISIBLE is skipped along with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots.forEach { walk(it) }
        return out
    }

    /** The first visible view whose text (or hint, for an empty field) contains [text]. */
    fun find(text: String): View? = views().firstOrNull {
        // Matching ignores case. The hint counts only when the field is empty.
        it is TextView && (it.text.contains(text, true) || (it.text.isEmpty() && it.hint?.contains(text, true) == true))
    }

    /**
     * The cast is unchecked; a view of another class fails where the caller uses it.
     */
    fun <T : View> find(id: Int): T? = views().firstOrNull { it.id == id } as T?

    fun hasText(v: View, text: String): Boolean =
        (v is TextView && v.text.contains(text)) || (v is ViewGroup && (0 until v.childCount).any { hasText(v.getChildAt(it), text) })

    /** The row of [list] (the first such list on screen) that shows [text], scrolled into view. */
    fun row(list: Int, text: String): View {
        val rv = find<RecyclerView>(list)!!
        for (i in 0 until rv.adapter!!.itemCount) {
            // Scrolling to each position makes its holder exist. The 50 ms settle per row lets it
            // bind.
            rv.scrollToPosition(i); settle(50)
            rv.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { hasText(it, text) }?.let { return it }
        }
        // The failure lists the screen text, to show what the list held instead.
        throw AssertionError("no row shows $text: " + screenText())
    }

    /**
     * A null view throws here, so a missing button fails at once instead of being silently
     * skipped.
     */
    fun click(v: View?) { v!!.performClick(); settle(100) }

    fun type(id: Int, text: String) { find<EditText>(id)!!.setText(text) }

    /** The text a user sees on the current screen, one line a view. */
    fun screenText(): String = views().filterIsInstance<TextView>().filter { it.getGlobalVisibleRect(Rect()) }
        .map { if (it.text.isEmpty() && it is EditText) "[${it.hint ?: ""}]" else it.text.toString() }
        .filter { it.isNotBlank() }.joinToString("\n")

    /** The fragment shown in [container] of the current activity. */
    fun fragment(container: Int): Fragment? =
        (current as? FragmentActivity)?.supportFragmentManager?.findFragmentById(container)

    /** Types the phone number and goes on to the OTP screen; returns the OTP the portal sent. */
    fun enterPhone(phone: String): Int {
        type(R.id.et_mobile, phone)
        click(find<View>(R.id.btn_login))
        // A timeout is not checked here; the 0 it leaves is returned.
        idleUntil { otpSent() != 0 }
        return otpSent()
    }

    /** The OTP the portal sent to the phone (as the OTP screen received it); 0 before. */
    fun otpSent(): Int = (fragment(R.id.login_frame) as? OtpVerifyFragment)?.otpReceived ?: 0

    /** Types the OTP into the OTP screen and submits it. */
    fun enterOtp(otp: String) {
        type(R.id.otp_pin_view, otp)
        click(find<View>(R.id.btn_submit_verify))
    }

    /** Types a new PIN twice (create mode) or once (check mode) and submits it. */
    fun enterPin(pin: String) {
        // The new-PIN field exists only in create mode, so in check mode only the confirmation is
        // typed.
        find<EditText>(R.id.et_new_pin)?.setText(pin)
        type(R.id.et_confirm_pin, pin)
        click(find<View>(R.id.btn_submit_pin))
    }

    /** A fresh parent's login from the start: phone, the portal's OTP, a new PIN; ends on the dashboard. */
    fun loginAsParent(phone: String = PARENT_PHONE, pin: String = PIN): DashBoardActivity {
        launch()
        val otp = enterPhone(phone)
        enterOtp(otp.toString())
        enterPin(pin)
        // check() throws with the screen text when the dashboard never opens.
        check(idleUntil { current is DashBoardActivity }) { "no dashboard: " + screenText() }
        // Lets the dashboard's first loads finish before the caller acts.
        settle()
        return current as DashBoardActivity
    }

    /** Opens [fragment] through the dashboard, as the app's screens do, and lets it load. */
    fun open(fragment: Fragment): Fragment {
        (current as DashBoardActivity).replaceFragment(fragment)
        settle()
        return fragment
    }
}
