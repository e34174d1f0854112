// Stands in for the android-extensions synthetic properties of layout fragment_attendance (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_attendance.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.school.stjoseph.R

/**
 * Each read calls findViewById again; nothing is cached. An id missing from the view, or a view of
 * another class, throws on read.
 */
val View.iv_back: View get() = findViewById(R.id.iv_back)
val View.pb_percentage: ProgressBar get() = findViewById(R.id.pb_percentage)
val View.tv_absent_count: TextView get() = findViewById(R.id.tv_absent_count)
val View.tv_holiday_count: TextView get() = findViewById(R.id.tv_holiday_count)
val View.tv_leave_count: TextView get() = findViewById(R.id.tv_leave_count)
val View.tv_overall_year: TextView get() = findViewById(R.id.tv_overall_year)
val View.tv_percentage: TextView get() = findViewById(R.id.tv_percentage)
val View.tv_present_count: TextView get() = findViewById(R.id.tv_present_count)
