package com.school.stjoseph.utils

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that takes the width it is given and a height that keeps its drawable's aspect
 * ratio; without a drawable it measures as a plain ImageView.
 */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures first, so measuredWidth follows the width spec; the height spec is then
        // ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawable = drawable ?: return
        // A size of zero or below keeps super's result; for example, a color drawable reports -1.
        // This also avoids dividing by zero.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val width = measuredWidth
        // For example, width 600 and a 400×300 drawable give 600*300/400 = 450; integer division
        // rounds down.
        setMeasuredDimension(width, width * drawable.intrinsicHeight / drawable.intrinsicWidth)
    }
}
