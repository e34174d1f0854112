// Stands in for the android-extensions synthetic properties of layout fragment_homework (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_homework.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R

/**
 * These names also exist in the circular package, so a file importing both needs an alias.
 */
val View.rv_hw_list: RecyclerView get() = findViewById(R.id.rv_hw_list)
val View.srl_swipe: SwipeRefreshLayout get() = findViewById(R.id.srl_swipe)
val View.tv_no_msg: View get() = findViewById(R.id.tv_no_msg)
