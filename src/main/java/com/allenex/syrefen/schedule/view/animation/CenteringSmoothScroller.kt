package com.allenex.syrefen.schedule.view.animation

import android.content.Context
import android.view.View
import android.view.animation.OvershootInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * Smooth scroller that centers the list item.
 *
 * @param context     context for LinerSmoothScroller
 * @param itemWidth   the width of the list
 * @param scrollRange the scroll range of list
 * @param scrolled    current scrolled position of list
 */
internal class CenteringSmoothScroller(
    context: Context,
    private val itemWidth: Int,
    private val scrollRange: Int,
    private val scrolled: Int,
) : LinearSmoothScroller(context) {

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action,
    ) {
        // viewX is how far the target's centre sits from the list's centre. With itemWidth 1000,
        // left 700 and right 900: 800 - 500 = 300.
        val viewCenter = itemWidth / 2
        val viewX = (targetView.left + targetView.right) / 2 - viewCenter
        // Softer overshoot, 1.5, when the target is more than half a width to the right; otherwise
        // 2.
        val time = if (viewX > viewCenter) 1.5F else 2F
        // Centring would scroll before the start, so scroll back only by scrolled, to offset 0, in
        // 300 ms.
        val isBeforeStart = viewX < 0 && scrolled <= abs(viewX)
        // With range 3000, scrolled 1800 and width 1000, only 200 remains; any viewX of 200 or
        // more is clamped to 200.
        val isAfterEnd = viewX > 0 && scrollRange - (scrolled + itemWidth) <= viewX
        if (isBeforeStart) {
            action.update(-scrolled, 0, 300, FastOutSlowInInterpolator())
        } else if (isAfterEnd) {
            action.update(scrollRange - (scrolled + itemWidth), 0, 300, FastOutSlowInInterpolator())
        } else {
            // The overshoot animation runs only when neither edge is reached.
            action.update(viewX, 0, 500, OvershootInterpolator(time))
        }
    }

    companion object {
    }
}
