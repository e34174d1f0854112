package com.school.stjoseph.utils

import androidx.cardview.widget.CardView

/**
 * A pager adapter of cards, as ShadowTransformer reads it: the cards' resting elevation, the card
 * shown at a position and the number of cards.
 */
interface CardAdapter {
    fun getBaseElevation(): Float

    /**
     * Positions run from 0 to getCount() - 1; ShadowTransformer checks that range before calling.
     */
    fun getCardViewAt(position: Int): CardView

    fun getCount(): Int
}
