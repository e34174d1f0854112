package com.school.stjoseph.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose height is that of its current page, so it can sit inside a scrolling layout
 * with wrap_content. WrappingFragmentStatePagerAdapter tells it which page is current.
 */
class WrappingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var currentView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = currentView
        // Until a page has been reported, the pager measures as a plain ViewPager.
        if (view == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // An UNSPECIFIED height lets the page report its full natural height, not one limited by
        // the pager's parent.
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // The pager is then fixed to exactly that page's height.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    fun onPageChanged(currentView: View) {
        this.currentView = currentView
        // The page only takes effect in onMeasure, so a new layout pass is needed.
        requestLayout()
    }
}
