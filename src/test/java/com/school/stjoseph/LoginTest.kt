/*
 * Covers the app's start and sign-in paths: a phone number and an OTP for parents, a number alone
 * for employees, a PIN set on the first login and asked for on each later launch, and the
 * dashboard shell that follows. AppDriver launches the app, types into fields, waits for
 * activities and returns the OTP the portal sent, so tests can enter either that code or a
 * different one. State kept across launches sits in the shared preferences read by prefs(), and
 * some tests edit them between a login and a second launch to pick the path the start takes. The
 * tests read AppDriver.current and the fragment in login_frame to see where the app ended up.
 */
package com.school.stjoseph

import android.content.Context
import android.content.Intent
import android.view.View
import com.school.stjoseph.AppDriver.click
import com.school.stjoseph.AppDriver.current
import com.school.stjoseph.AppDriver.find
import com.school.stjoseph.AppDriver.fragment
import com.school.stjoseph.AppDriver.idleUntil
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.dagger.AppModule
import com.school.stjoseph.fragment.ChangePinFragment
import com.school.stjoseph.fragment.HomeFragment
import com.school.stjoseph.fragment.HomeworkFragment
import com.school.stjoseph.fragment.LoginFragment
import com.school.stjoseph.fragment.NotificationFragment
import com.school.stjoseph.fragment.OtpVerifyFragment
import com.school.stjoseph.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The app's start, the parent's and the employee's login, the PIN, and the dashboard shell. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * These are the preferences the app keeps its session in, so tests can read what a login saved
     * and edit it before the next launch.
     */
    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(AppModule.DMK_PREFS, Context.MODE_PRIVATE)

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The employee's login from the start: the number alone leads through the user-type screen to the dashboard. */
    private fun loginAsEmployee() {
        AppDriver.launch()
        // settle after reaching the dashboard lets its first loads finish inside this test.
        AppDriver.type(R.id.et_mobile, AppDriver.EMPLOYEE_PHONE)
        click(find<View>(R.id.btn_login))
        assertTrue(idleUntil { current is DashBoardActivity })
        // The dashboard's first loads end here, not in the next test.
        AppDriver.settle()
    }

    @Test
    fun newParentNumberReachesOtpScreen() {
        assertTrue(AppDriver.launch() is LoginActivity)
        assertTrue(fragment(R.id.login_frame) is LoginFragment)
        // enterPhone returns the OTP the portal sent, and a positive value means a code went out.
        assertTrue(AppDriver.enterPhone(AppDriver.PARENT_PHONE) > 0)
        assertTrue(fragment(R.id.login_frame) is OtpVerifyFragment)
    }

    @Test
    fun unknownNumberStaysOnLogin() {
        AppDriver.launch()
        AppDriver.type(R.id.et_mobile, "5550000000")
        click(find<View>(R.id.btn_login))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(fragment(R.id.login_frame) is LoginFragment)
    }

    @Test
    fun wrongOtpIsRefused() {
        AppDriver.launch()
        val otp = AppDriver.enterPhone(AppDriver.PARENT_PHONE)
        // The code entered is always different from the one sent, whichever of the two values the
        // portal produced.
        AppDriver.enterOtp(if (otp == 1111) "2222" else "1111")
        assertEquals(string(R.string.str_otp_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(fragment(R.id.login_frame) is OtpVerifyFragment)
    }

    @Test
    fun otpAndNewPinOpenDashboardOnHome() {
        val dashboard = AppDriver.loginAsParent()
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_frame) is HomeFragment)
        assertEquals(AppDriver.PIN, prefs().getString(Constants.SECURITYPIN, ""))
        assertFalse(DashBoardActivity.ltHome!!.isEnabled)
    }

    @Test
    fun pinsThatDoNotMatchAreRefused() {
        AppDriver.launch()
        AppDriver.enterOtp(AppDriver.enterPhone(AppDriver.PARENT_PHONE).toString())
        // The new PIN is set directly while the confirmation is typed, and the mismatch is
        // reported as an error on the new-PIN field.
        find<android.widget.EditText>(R.id.et_new_pin)!!.setText("1234")
        AppDriver.type(R.id.et_confirm_pin, "4321")
        click(find<View>(R.id.btn_submit_pin))
        assertEquals(string(R.string.str_pin_not_match), find<android.widget.EditText>(R.id.et_new_pin)!!.error)
        assertTrue(current is LoginActivity)
    }

    @Test
    fun secondLaunchAsksForPin() {
        AppDriver.loginAsParent()
        assertTrue(AppDriver.launch() is LoginActivity)
        assertTrue(fragment(R.id.login_frame) is ChangePinFragment)
        // Having the forgot-PIN link but no new-PIN field tells the entry screen apart from the
        // screen where a PIN is set.
        assertTrue(find<View>(R.id.tv_forgot_pin) != null && find<View>(R.id.et_new_pin) == null)
        AppDriver.enterPin(AppDriver.PIN)
        assertTrue(idleUntil { current is DashBoardActivity })
    }

    @Test
    fun wrongPinIsRefused() {
        AppDriver.loginAsParent()
        AppDriver.launch()
        // The toast from the login is cleared so that only a toast raised by the wrong PIN can end
        // the wait.
        ShadowToast.reset()
        AppDriver.enterPin("9999")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(current is LoginActivity && fragment(R.id.login_frame) is ChangePinFragment)
    }

    @Test
    fun forgotPinLeadsBackToLogin() {
        AppDriver.loginAsParent()
        AppDriver.launch()
        click(find<View>(R.id.tv_forgot_pin))
        assertTrue(idleUntil { fragment(R.id.login_frame) is LoginFragment })
        // Forgetting the PIN clears the stored user id, so the next start needs a full login.
        assertEquals("", prefs().getString(Constants.USERID, ""))
    }

    @Test
    fun savedSessionWithoutPinLogsInFromSplash() {
        AppDriver.loginAsParent()
        // Setting the PIN status to 0 while keeping the session makes the start skip the PIN
        // screen for a parent.
        prefs().edit().putInt(Constants.SECURITYPINSTATUS, 0).commit()
        AppDriver.launch()
        assertTrue(idleUntil { current is DashBoardActivity })
    }

    @Test
    fun savedEmployeeSessionWithoutPinGoesToLogin() {
        loginAsEmployee()
        prefs().edit().putInt(Constants.SECURITYPINSTATUS, 0).commit()
        // The same setting for an employee's session leads to the login screen instead of the
        // dashboard.
        assertTrue(AppDriver.launch() is LoginActivity)
    }

    @Test
    fun otpScreenRefusesAnyCodeWhileNoneWasSent() {
        AppDriver.launch()
        // The portal sends no OTP to a number it does not know.
        val otp = OtpVerifyFragment().apply { arguments = android.os.Bundle().apply { putString("mobile_number", "5550000000") } }
        (current as LoginActivity).supportFragmentManager.beginTransaction().replace(R.id.login_frame, otp).commitNow()
        AppDriver.settle(1000)
        AppDriver.enterOtp("0000")
        assertTrue(fragment(R.id.login_frame) is OtpVerifyFragment)
    }

    @Test
    fun employeeLogsInThroughUserTypeScreen() {
        loginAsEmployee()
        // An employee login stores user type 1.
        assertEquals(1, prefs().getInt(Constants.USERTYPE, 0))
    }

    @Test
    fun dashboardTabsSearchAndBellOpenTheirScreens() {
        val dashboard = AppDriver.loginAsParent()
        click(DashBoardActivity.ltHw)
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_frame) is HomeworkFragment)
        // The open tab's button is disabled, so the tab already shown cannot be opened again.
        assertFalse(DashBoardActivity.ltHw!!.isEnabled)
        click(DashBoardActivity.ivSearch)
        assertEquals(View.VISIBLE, DashBoardActivity.etSearch!!.visibility)
        click(DashBoardActivity.ivNoti)
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_frame) is NotificationFragment)
    }

    @Test
    fun notificationTypeOpensItsScreen() {
        AppDriver.loginAsParent()
        val intent = Intent(RuntimeEnvironment.getApplication(), DashBoardActivity::class.java)
            .putExtra("NOTIFICATION_STATE", 1).putExtra("type", "homework").putExtra("msg", "New homework")
        val dashboard = org.robolectric.Robolectric.buildActivity(DashBoardActivity::class.java, intent).setup().get()
        // AppDriver's lookups read the current activity, so the activity built here has to be set
        // as current first.
        AppDriver.current = dashboard
        AppDriver.settle()
        assertTrue(dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_frame) is HomeworkFragment)
    }
}
