// Stands in for the android-extensions synthetic properties of layout fragment_syllabus_inner (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_syllabus_inner.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.school.stjoseph.R

/**
 * findViewById searches the receiver and its descendants and returns the first match, so where
 * several views share an id, as list rows do, the first one found wins.
 */
val View.iv_covered: View get() = findViewById(R.id.iv_covered)
val View.iv_uncovered: View get() = findViewById(R.id.iv_uncovered)
val View.ll_covered: View get() = findViewById(R.id.ll_covered)
val View.ll_uncovered: View get() = findViewById(R.id.ll_uncovered)
/**
 * fragment_attendance's package declares pb_percentage and tv_percentage too, and the import
 * decides which one a screen uses.
 */
val View.pb_percentage: ProgressBar get() = findViewById(R.id.pb_percentage)
val View.rv_covered: View get() = findViewById(R.id.rv_covered)
val View.tv_covered: TextView get() = findViewById(R.id.tv_covered)
val View.tv_no_data: View get() = findViewById(R.id.tv_no_data)
val View.tv_percentage: TextView get() = findViewById(R.id.tv_percentage)
val View.tv_syllabus_header: TextView get() = findViewById(R.id.tv_syllabus_header)
val View.tv_uncovered: TextView get() = findViewById(R.id.tv_uncovered)
