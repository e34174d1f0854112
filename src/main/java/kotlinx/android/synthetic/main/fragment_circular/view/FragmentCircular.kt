// Stands in for the android-extensions synthetic properties of layout fragment_circular (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_circular.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R

/**
 * Each read looks the view up again. A missing id throws, because the declared types are not
 * nullable.
 */
val View.iv_back: View get() = findViewById(R.id.iv_back)
val View.rv_circular_list: RecyclerView get() = findViewById(R.id.rv_circular_list)
val View.srl_swipe: SwipeRefreshLayout get() = findViewById(R.id.srl_swipe)
val View.tv_no_msg: View get() = findViewById(R.id.tv_no_msg)
