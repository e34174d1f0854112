/*
 * The scrolling is one Runnable posted on a main-looper Handler: it moves one page and reposts
 * itself. Callbacks are removed before every post, so at most one posting is pending.
 * stoppedByTouch records that a touch, not the caller, paused the scrolling, so lifting the finger
 * resumes only what a touch stopped. Detaching drops the posting, and attaching posts it again
 * while autoScroll is still on.
 */
package com.school.stjoseph.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that moves to the next page every interval ms once startAutoScroll is called. With
 * cycle set, the last page is followed by the first; with stopScrollWhenTouch set, a touch pauses
 * the scrolling until the finger is lifted.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val scrollHandler = Handler(Looper.getMainLooper())
    private var interval: Long = DEFAULT_INTERVAL
    private var cycle = false
    private var stopScrollWhenTouch = true
    private var autoScroll = false
    private var stoppedByTouch = false

    private val scrollTask = object : Runnable {
        override fun run() {
            scrollOnce()
            // The post reads interval at this point, so a value set with setInterval applies from
            // the next step.
            scrollHandler.postDelayed(this, interval)
        }
    }

    fun startAutoScroll() {
        autoScroll = true
        // Removing first keeps repeated calls from stacking postings, which would move several
        // pages per interval.
        scrollHandler.removeCallbacks(scrollTask)
        scrollHandler.postDelayed(scrollTask, interval)
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopScrollWhenTouch(stopScrollWhenTouch: Boolean) {
        this.stopScrollWhenTouch = stopScrollWhenTouch
    }

    private fun scrollOnce() {
        val count = adapter?.count ?: return
        // With no page or a single page there is nothing to move to.
        if (count <= 1) return
        val next = currentItem + 1
        if (next < count) {
            setCurrentItem(next, true)
        } else if (cycle) {
            setCurrentItem(0, false)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch) {
            // Only a running scroll is paused, so a touch while stopped leaves stoppedByTouch
            // false and lifting does not start scrolling.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true
                autoScroll = false
                scrollHandler.removeCallbacks(scrollTask)
            } else if ((ev.actionMasked == MotionEvent.ACTION_UP
                        || ev.actionMasked == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false
                startAutoScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScroll) {
            scrollHandler.removeCallbacks(scrollTask)
            scrollHandler.postDelayed(scrollTask, interval)
        }
    }

    override fun onDetachedFromWindow() {
        // autoScroll is left as it is, so onAttachedToWindow can resume the loop when the view
        // returns.
        scrollHandler.removeCallbacks(scrollTask)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DEFAULT_INTERVAL = 1500L
    }
}
