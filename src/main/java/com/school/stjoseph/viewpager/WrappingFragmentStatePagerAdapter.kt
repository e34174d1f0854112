package com.school.stjoseph.viewpager

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A FragmentStatePagerAdapter for a WrappingViewPager: each time another page becomes the current
 * one, its view is handed to the pager so the pager takes that page's height.
 */
abstract class WrappingFragmentStatePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    /**
     * -1 matches no position, so the first page reported always resizes the pager.
     */
    private var currentPosition = -1

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Only a change of page resizes the pager. Repeated calls for the same page ask for no new
        // layout.
        if (position != currentPosition && container is WrappingViewPager) {
            val pageView = (`object` as Fragment).view
            // A fragment has no view before its view is created. The position stays unrecorded
            // then, so a later call for it retries.
            if (pageView != null) {
                currentPosition = position
                container.onPageChanged(pageView)
            }
        }
    }
}
