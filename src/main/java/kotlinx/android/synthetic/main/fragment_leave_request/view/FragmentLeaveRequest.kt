// Stands in for the android-extensions synthetic properties of layout fragment_leave_request (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_leave_request.view

import android.view.View

import com.school.stjoseph.R

/**
 * Every access repeats findViewById. A layout without that id makes the read throw.
 */
val View.btn_submit: View get() = findViewById(R.id.btn_submit)
val View.iv_back: View get() = findViewById(R.id.iv_back)
val View.rl_end_date: View get() = findViewById(R.id.rl_end_date)
val View.rl_start_date: View get() = findViewById(R.id.rl_start_date)
val View.tv_leave_history: View get() = findViewById(R.id.tv_leave_history)
