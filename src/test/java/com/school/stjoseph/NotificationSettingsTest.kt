/*
 * Robolectric tests of the dashboard's notification bell, push handling, settings (the
 * notification switch, logout and PIN change), the language choice and the leave form. A push is
 * delivered by building the FirebaseMessaging service and calling onMessageReceived directly, then
 * settling the main looper; posted notifications are read back from the shadow
 * NotificationManager. The session is kept in the preferences named AppModule.DMK_PREFS, and
 * several tests check that USERID there was blanked. Tests that choose Tamil also change the JVM
 * default Locale and set it back to English themselves. Leave dates are worked out from today and
 * step over Sundays, because the date pickers refuse them.
 */
package com.school.stjoseph

import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.RemoteMessage
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.current
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.fragment
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.dagger.AppModule
import com.school.stjoseph.firebase.FirebaseMessaging
import com.school.stjoseph.fragment.HomeworkFragment
import com.school.stjoseph.fragment.LeaveHistoryFragment
import com.school.stjoseph.fragment.LoginFragment
import com.school.stjoseph.fragment.NotificationFragment
import com.school.stjoseph.utils.Constants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The notification list, push messages, settings, logout, language and leave, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE)
    private fun string(id: Int) = app.getString(id)
    /**
     * Every notification posted so far in this test, read through the shadow of the system
     * NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The mother's account: the settings test turns her notifications off at the portal. */
    private val MOTHER_PHONE = "9876543211"

    private fun push(title: String, type: String) {
        // The payload as the handler reads it: a title, an empty icon, and a JSON string under
        // notification that carries the title again and notifType.
        val data = Bundle().apply {
            putString("title", title)
            putString("icon", "")
            putString("notification", JSONObject().put("title", title).put("notifType", type).toString())
        }
        // A fresh service instance for each push; its handler is called directly, without Firebase
        // delivering anything.
        Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(RemoteMessage(data))
        // Runs queued main-thread work so the posted notification and the bell's icon are in place
        // for the caller.
        AppDriver.settle()
    }

    /** Opens a screen of the More tab by the view the user taps there. */
    private fun openFromMore(id: Int) {
        // ltMenu is read from a static field of DashBoardActivity rather than found on screen.
        click(DashBoardActivity.ltMenu)
        click(find<View>(id))
    }

    private fun nextSchoolDay(day: Calendar): Calendar {
        // Moves day forward at least one day, once more if that lands on a Sunday; it changes and
        // returns the same Calendar, so from a Saturday it gives Monday.
        do day.add(Calendar.DATE, 1) while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        return day
    }

    /** Picks [day] in the date picker that the view [id] of the leave form opens. */
    private fun pick(id: Int, day: Calendar) {
        click(find<View>(id))
        // The tap opens a DatePickerDialog, taken as the most recently shown dialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, as updateDate also expects, so it passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /**
     * Only the rows now laid out, not every item of the adapter.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    @Test
    fun bellListsNotificationsNewestFirstAndHomeworkOpensHomework() {
        val dashboard = AppDriver.loginAsParent()
        // Sent now, so the chat is the newest entry the bell should show.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // Writes a one-to-one chat (group false) under notification, then the user id, then chat1
        // in the Firebase database, next to the portal's notifications.
        FirebaseDatabase.getInstance().getReference("notification").child(prefs().getString(Constants.USERID, "")!!)
            .child("chat1").setValue(mapOf("senderID" to "t1", "senderName" to "Mrs. Rani", "sendTime" to now,
                "message" to "See you", "timeStamp" to 1L, "group" to false))
        click(DashBoardActivity.ivNoti)
        val list = find<RecyclerView>(R.id.rv_notify_list)!!
        // More than one row: the chat plus at least one portal notification.
        assertTrue(idleUntil { list.childCount > 1 })
        val header = { row: View -> row.findViewById<TextView>(R.id.tv_notify_header).text.toString() }
        // The first row's header is the chat label, as the newest entry.
        assertEquals(string(R.string.chat), header(rows(list)[0]))
        // The user scrolls down to the first homework notification and taps it.
        val homework = (fragment(R.id.dashboard_frame) as NotificationFragment).NotificationArrayList!!.indexOfFirst { it.type == "homework" }
        list.scrollToPosition(homework)
        // Settling after the scroll lays the row out; findViewHolderForAdapterPosition would give
        // null otherwise.
        AppDriver.settle()
        click(list.findViewHolderForAdapterPosition(homework)!!.itemView)
        // A homework entry puts HomeworkFragment into the dashboard frame.
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_frame) is HomeworkFragment)
    }

    @Test
    fun pushPostsNotificationAndMarksBellAndItsTapOpensDashboard() {
        AppDriver.loginAsParent()
        push("New homework: Maths", "homework")
        // single fails unless exactly one notification was posted.
        val posted = notifications().single()
        // The intent behind the tap is recovered from the PendingIntent's shadow.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(DashBoardActivity::class.java.name, tap.component!!.className)
        // The push's notifType reaches the tap's intent as the extra type.
        assertEquals("homework", tap.getStringExtra("type"))
        // After a push the bell shows the dotted icon; opening the list puts back the plain one.
        assertEquals(R.drawable.i_bell_dot, shadowOf(DashBoardActivity.ivNoti!!.drawable).createdFromResId)
        click(DashBoardActivity.ivNoti)
        assertEquals(R.drawable.i_bell, shadowOf(DashBoardActivity.ivNoti!!.drawable).createdFromResId)
    }

    @Test
    fun pushWithoutTitlePostsNothingAndANewerPushTapCarriesItsOwnType() {
        AppDriver.loginAsParent()
        // No title in the payload, so the service posts nothing for it.
        val data = Bundle().apply { putString("notification", JSONObject().put("notifType", "homework").toString()) }
        Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(RemoteMessage(data))
        assertTrue(notifications().isEmpty())
        push("New homework: Maths", "homework")
        push("Sports Day", "circulars")
        // The last notification's intent carries circulars, not the homework of the push before,
        // so a newer push does not reuse the older intent's extra.
        assertEquals("circulars", shadowOf(notifications().last().contentIntent).savedIntent.getStringExtra("type"))
    }

    @Test
    fun notificationsTurnedOffInSettingsAreSavedAndPushPostsNothing() {
        AppDriver.loginAsParent(MOTHER_PHONE)
        openFromMore(R.id.iv_setting)
        // The tap turns the switch off; btn_update then sends the choice.
        click(find<View>(R.id.sw_notification))
        click(find<View>(R.id.btn_update))
        // The saved status turns 0; the default 1 means a missing value would read as on.
        assertTrue(idleUntil { prefs().getInt(Constants.NOTIFICATIONSTATUS, 1) == 0 })
        push("New homework: Science", "homework")
        assertTrue(notifications().isEmpty())
        // The portal kept the choice: the next login brings it back.
        prefs().edit().clear().commit()
        AppDriver.loginAsParent(MOTHER_PHONE)
        assertEquals(0, prefs().getInt(Constants.NOTIFICATIONSTATUS, 1))
    }

    @Test
    fun logoutReturnsToLoginAndNewLaunchAsksForNumber() {
        AppDriver.loginAsParent()
        openFromMore(R.id.iv_setting)
        click(find<View>(R.id.ll_logout))
        click(find<View>(R.id.btn_yes))
        assertTrue(idleUntil { current is LoginActivity })
        // A fresh launch after logout lands on LoginActivity with LoginFragment, the step that
        // asks for the number, not on the PIN screen.
        assertTrue(AppDriver.launch() is LoginActivity)
        assertTrue(fragment(R.id.login_frame) is LoginFragment)
    }

    @Test
    fun tamilChosenInLanguageShowsTamilTextsAndStaysAfterRestart() {
        // Read before the switch, while the app is still in English.
        val english = string(R.string.leave)
        val dashboard = AppDriver.loginAsParent()
        openFromMore(R.id.iv_language)
        click(find<View>(R.id.rl_tamil))
        // Choosing Tamil recreates the dashboard, so this waits for a new instance, not the one
        // from login.
        assertTrue(idleUntil { current is DashBoardActivity && current !== dashboard })
        // Read from the new activity, whose resources now use Tamil.
        val tamil = current!!.getString(R.string.leave)
        click(DashBoardActivity.ltMenu)
        // The More tab shows the Tamil label for leave, and it differs from the English one.
        assertTrue(tamil != english && find(tamil) != null)
        // A new start: the device's language again; the app reads the saved choice back.
        RuntimeEnvironment.setQualifiers("en")
        Locale.setDefault(Locale.ENGLISH)
        AppDriver.launch()
        // Launch stops at the PIN step before the dashboard.
        AppDriver.enterPin(AppDriver.PIN)
        assertTrue(idleUntil { current is DashBoardActivity })
        click(DashBoardActivity.ltMenu)
        assertTrue(find(tamil) != null && find(english) == null)
    }

    /** The stored session token, as one the portal no longer knows: its next answer carries a fresh one. */
    private fun expireSession() = app.getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE).edit()
        .putString(Constants.SECURE_TOKEN, "expired").commit()

    @Test
    fun leaveRequestOfTwoDaysAppearsAsPendingAfterAnExpiredSessionAndOneWithoutReasonIsRefused() {
        AppDriver.loginAsParent()
        openFromMore(R.id.ll_leave)
        find<EditText>(R.id.et_description)!!.setText("Cousin's wedding in Trichy, two days.")
        click(find<View>(R.id.btn_submit))
        // With no dates or reason picked yet, the check that refuses the form is the reason's.
        assertEquals(string(R.string.str_select_reason), ShadowToast.getTextOfLatestToast())
        // From tomorrow to the day after, moved on past a Sunday (the pickers refuse Sundays).
        val day = Calendar.getInstance()
        // day is advanced twice: start is cloned after the first pick, since both picks change the
        // same Calendar.
        pick(R.id.rl_start_date, nextSchoolDay(day))
        val start = day.clone() as Calendar
        pick(R.id.rl_end_date, nextSchoolDay(day))
        find<Spinner>(R.id.sp_reason)!!.setSelection(1)
        // Submitting with an expired token must still send the request and clear the form.
        expireSession()
        click(find<View>(R.id.btn_submit))
        assertTrue(idleUntil { find<EditText>(R.id.et_description)!!.text.isEmpty() })
        // Expired again before opening the history, so that request too starts with an old token.
        expireSession()
        click(find<View>(R.id.tv_leave_history))
        val history = fragment(R.id.dashboard_frame) as LeaveHistoryFragment
        // Waits for at least one pending row and for the pending section to be shown.
        assertTrue(idleUntil { history.rv_pending!!.childCount > 0 && find<View>(R.id.ll_pending) != null })
        assertTrue(rows(history.rv_pending!!).any {
            it.findViewById<TextView>(R.id.tv_leave_desc).text == "Cousin's wedding in Trichy, two days." })
        // The days sent count the start and the end day: a Sunday between them counts too.
        val sent = history.leaveHistoryListResponse!!.studLeaveHistory!![0].leaveInProgress!!
            .single { it.Description == "Cousin's wedding in Trichy, two days." }
        val date = { c: Calendar -> c.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }
        // Inclusive count of calendar days: from a Friday, start is Saturday and end Monday, so 2
        // days between plus 1 gives 3, the Sunday included.
        assertEquals(ChronoUnit.DAYS.between(date(start), date(day)) + 1, sent.Days_count!!.toLong())
    }

    @Test
    fun leaveFormInTamilAsksForTheSessionOfAOneDayLeave() {
        val dashboard = AppDriver.loginAsParent()
        openFromMore(R.id.iv_language)
        click(find<View>(R.id.rl_tamil))
        assertTrue(idleUntil { current is DashBoardActivity && current !== dashboard })
        openFromMore(R.id.ll_leave)
        // Both dates stay at today, so this is a one-day leave.
        find<Spinner>(R.id.sp_reason)!!.setSelection(1)
        find<EditText>(R.id.et_description)!!.setText("Fever since last night.")
        click(find<View>(R.id.btn_submit))
        // Instead of sending, the form shows the session dialog with btn_approval, in Tamil as
        // well.
        assertTrue(find<View>(R.id.btn_approval) != null)
        // Puts the JVM default locale back to English for later tests.
        Locale.setDefault(Locale.ENGLISH)
    }

    @Test
    fun leaveFormRefusesShortDescriptionMissingSessionAndEndBeforeStart() {
        AppDriver.loginAsParent()
        openFromMore(R.id.ll_leave)
        find<Spinner>(R.id.sp_reason)!!.setSelection(1)
        find<EditText>(R.id.et_description)!!.setText("Fever")
        click(find<View>(R.id.btn_submit))
        // A one-word description is refused with str_select_desc.
        assertEquals(string(R.string.str_select_desc), ShadowToast.getTextOfLatestToast())
        // Today to today asks for the session, and one must be ticked.
        find<EditText>(R.id.et_description)!!.setText("Fever since last night.")
        click(find<View>(R.id.btn_submit))
        click(find<View>(R.id.btn_approval))
        // The session dialog refuses its button until a session is ticked.
        assertEquals(string(R.string.str_select_option), ShadowToast.getTextOfLatestToast())
        click(find<View>(R.id.iv_close))
        // Start moves past today while the end stays today, so the end falls before the start and
        // str_valid_date refuses it.
        pick(R.id.rl_start_date, nextSchoolDay(Calendar.getInstance()))
        click(find<View>(R.id.btn_submit))
        assertEquals(string(R.string.str_valid_date), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountDeletedPushSignsOutToLoginWithoutNotification() {
        AppDriver.loginAsParent()
        // A push of type account signs the user out: no notification is posted and USERID is
        // blanked.
        push("Your account has been deleted", "account")
        assertTrue(idleUntil { current is LoginActivity })
        assertTrue(notifications().isEmpty())
        assertEquals("", prefs().getString(Constants.USERID, ""))
    }

    @Test
    fun changePinEmptiesItAtPortalAndReturnsToLogin() {
        AppDriver.loginAsParent()
        openFromMore(R.id.iv_setting)
        click(find<View>(R.id.ll_security_pin))
        // Confirming the PIN change ends on the login screen with the stored user id blanked.
        click(find<View>(R.id.btn_yes))
        assertTrue(idleUntil { current is LoginActivity })
        assertEquals("", prefs().getString(Constants.USERID, ""))
    }
}
