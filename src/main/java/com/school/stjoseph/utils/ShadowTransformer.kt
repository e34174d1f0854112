package com.school.stjoseph.utils

import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * Raises the card being scrolled to and lowers the one being left, from the base elevation up to
 * twice that value; with scaling enabled the current card is also shown 10% larger.
 */
class ShadowTransformer(private val viewPager: ViewPager, private val adapter: CardAdapter) :
    ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private var lastOffset = 0f
    private var scalingEnabled = false

    init {
        // The transformer registers itself and never removes itself, so it listens for as long as
        // the pager does.
        viewPager.addOnPageChangeListener(this)
    }

    fun enableScaling(enable: Boolean) {
        // With no cards this is skipped, since there is no card to ask for. The flag is still
        // recorded.
        if (scalingEnabled != enable && adapter.getCount() > 0) {
            val scale = if (enable) 1.1f else 1f
            val currentCard = adapter.getCardViewAt(viewPager.currentItem)
            // Only the current card animates; the others get their scale during scrolling.
            currentCard.animate().scaleY(scale)
            currentCard.animate().scaleX(scale)
        }
        scalingEnabled = enable
    }

    override fun transformPage(page: View, position: Float) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val baseElevation = adapter.getBaseElevation()
        // Going left, the position given is the page being scrolled to, not the current one.
        val goingLeft = lastOffset > positionOffset
        val realCurrentPosition = if (goingLeft) position + 1 else position
        val nextPosition = if (goingLeft) position else position + 1
        // Going right from page 2 at offset 0.3 gives current 2, next 3, realOffset 0.3. Going
        // left at position 1, offset 0.7 (last 0.9), gives current 2, next 1, realOffset 0.3.
        val realOffset = if (goingLeft) 1 - positionOffset else positionOffset
        lastOffset = positionOffset
        // Past the last card nothing changes. lastOffset is already updated, so the next call
        // still compares correctly.
        if (nextPosition > adapter.getCount() - 1 || realCurrentPosition > adapter.getCount() - 1) {
            return
        }

        val currentCard = adapter.getCardViewAt(realCurrentPosition)
        if (scalingEnabled) {
            currentCard.scaleX = 1 + 0.1f * (1 - realOffset)
            currentCard.scaleY = 1 + 0.1f * (1 - realOffset)
        }
        // With base 4 the elevation runs from 8 at realOffset 0 down to 4 at 1; the next card
        // rises from 4 to 8.
        currentCard.cardElevation = baseElevation + baseElevation * (1 - realOffset)

        val nextCard = adapter.getCardViewAt(nextPosition)
        if (scalingEnabled) {
            nextCard.scaleX = 1 + 0.1f * realOffset
            nextCard.scaleY = 1 + 0.1f * realOffset
        }
        nextCard.cardElevation = baseElevation + baseElevation * realOffset
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
