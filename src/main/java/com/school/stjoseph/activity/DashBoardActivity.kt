package com.school.stjoseph.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.fragment.CircularFragment
import com.school.stjoseph.fragment.DiaryFragment
import com.school.stjoseph.fragment.EventFragment
import com.school.stjoseph.fragment.ExamScheduleFragment
import com.school.stjoseph.fragment.GalleryFragment
import com.school.stjoseph.fragment.HomeFragment
import com.school.stjoseph.fragment.HomeworkFragment
import com.school.stjoseph.fragment.LeaveHistoryFragment
import com.school.stjoseph.fragment.MoreFragment
import com.school.stjoseph.fragment.NewsFragment
import com.school.stjoseph.fragment.NotificationFragment
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import javax.inject.Inject

/**
 * The dashboard shell: a top bar (search box, search and bell icons), the fragment container and
 * the five bottom tabs. The fragments reach the bar and the tabs through the companion's views.
 */
class DashBoardActivity : AppCompatActivity() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    companion object {
        /**
         * Set by initViews of the most recently created dashboard. They are null until then.
         */
        var ltHome: LinearLayout? = null
        var ltHw: LinearLayout? = null
        var ltChat: LinearLayout? = null
        var ltBook: LinearLayout? = null
        var ltMenu: LinearLayout? = null
        var ivSearch: ImageView? = null
        var ivNoti: ImageView? = null
        var etSearch: EditText? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede markBell, which reads sharedPreferences.
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_dash_board)
        initViews()
        performAction()
        // A push message (FirebaseMessaging) sets NOTIFICATION_INDICATION and broadcasts
        // "notificationListener": the bell then shows its mark until NotificationFragment opens.
        registerReceiver(notificationListener, IntentFilter("notificationListener"))
        // Also catches a mark set while no dashboard was running.
        markBell()
        // The first screen is Home, kept off the back stack so that back from Home leaves the app.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.dashboard_frame, HomeFragment(), "").commit()
        // A tapped push notification names the screen to open in "type", as the notification list
        // does when an entry is tapped.
        if (savedInstanceState == null && intent.getIntExtra("NOTIFICATION_STATE", 0) == 1) {
            // An unknown or missing type leaves Home showing.
            when (intent.getStringExtra("type")) {
                "feeds" -> replaceFragment(NewsFragment())
                "circulars" -> replaceFragment(CircularFragment())
                "galleries" -> replaceFragment(GalleryFragment())
                "exam_schedules" -> replaceFragment(ExamScheduleFragment())
                "leave" -> replaceFragment(LeaveHistoryFragment())
                "homework" -> replaceFragment(HomeworkFragment())
                "assignments" -> replaceFragment(AssignmentFragment())
                "event" -> replaceFragment(EventFragment())
            }
        }
    }

    private val notificationListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = markBell()
    }

    private fun markBell() {
        // This only sets the dot and never clears it; the bell keeps its mark until something else
        // resets the icon.
        if (sharedPreferences?.getBoolean(Constants.NOTIFICATION_INDICATION, false) == true)
            ivNoti?.setImageResource(R.drawable.i_bell_dot)
    }

    override fun onDestroy() {
        unregisterReceiver(notificationListener)
        super.onDestroy()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    private fun initViews() {
        ltHome = findViewById(R.id.lt_home)
        ltHw = findViewById(R.id.lt_hw)
        ltChat = findViewById(R.id.lt_chat)
        ltBook = findViewById(R.id.lt_book)
        ltMenu = findViewById(R.id.lt_menu)
        ivSearch = findViewById(R.id.iv_search)
        ivNoti = findViewById(R.id.iv_noti)
        etSearch = findViewById(R.id.et_search)
    }

    private fun performAction() {
        ltHome?.setOnClickListener { replaceFragment(HomeFragment()) }
        ltHw?.setOnClickListener { replaceFragment(HomeworkFragment()) }
        ltChat?.setOnClickListener { replaceFragment(NewsFragment()) }
        ltBook?.setOnClickListener { replaceFragment(DiaryFragment()) }
        ltMenu?.setOnClickListener { replaceFragment(MoreFragment()) }
        ivNoti?.setOnClickListener { replaceFragment(NotificationFragment()) }
    }

    /**
     * Shows the fragment in the dashboard's container; each one is added to the back stack, so the
     * screens' back arrows (onBackPressed) return to the screen before.
     */
    fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.dashboard_frame, fragment, "")
        // Every tab tap adds an entry, so repeated taps stack up screens on the back stack.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onResume() {
        super.onResume()
        EdukoolApplication.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        EdukoolApplication.activityPaused()
    }
}
