// Stands in for the android-extensions synthetic properties of layout fragment_news_inner (the plugin does not run on Kotlin 2.1).
package kotlinx.android.synthetic.main.fragment_news_inner.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.school.stjoseph.R

/**
 * Each getter runs findViewById on the receiver at every read, so nothing is cached; the receiver
 * must be the inflated layout's root or another view that contains the id.
 */
val View.crd_like: CardView get() = findViewById(R.id.crd_like)
val View.crd_msg: CardView get() = findViewById(R.id.crd_msg)
val View.crd_share: View get() = findViewById(R.id.crd_share)
val View.iv_back: View get() = findViewById(R.id.iv_back)
val View.iv_comment: ImageView get() = findViewById(R.id.iv_comment)
val View.iv_like: ImageView get() = findViewById(R.id.iv_like)
/**
 * A missing id fails the non-null type when the property is read, and a view of another class with
 * this id throws ClassCastException.
 */
val View.tv_comment: TextView get() = findViewById(R.id.tv_comment)
val View.tv_date: TextView get() = findViewById(R.id.tv_date)
val View.tv_desc_new_feed: TextView get() = findViewById(R.id.tv_desc_new_feed)
val View.tv_like: TextView get() = findViewById(R.id.tv_like)
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_title_new_feed: TextView get() = findViewById(R.id.tv_title_new_feed)
