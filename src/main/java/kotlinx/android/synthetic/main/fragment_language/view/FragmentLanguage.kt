// Stands in for the android-extensions synthetic properties of layout fragment_language (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_language.view

import android.view.View
import android.widget.CheckBox

import com.school.stjoseph.R

/**
 * Each read searches the view tree again. An absent id throws instead of returning null.
 */
val View.cb_english: CheckBox get() = findViewById(R.id.cb_english)
val View.cb_indonesia: CheckBox get() = findViewById(R.id.cb_indonesia)
val View.cb_tamil: CheckBox get() = findViewById(R.id.cb_tamil)
val View.iv_back: View get() = findViewById(R.id.iv_back)
val View.rl_english: View get() = findViewById(R.id.rl_english)
val View.rl_indonesia: View get() = findViewById(R.id.rl_indonesia)
val View.rl_tamil: View get() = findViewById(R.id.rl_tamil)
