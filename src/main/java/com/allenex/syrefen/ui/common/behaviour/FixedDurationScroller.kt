/*
 * Smooth scroller that spends a fixed 150 milliseconds on each scroll step, whatever its distance.
 */
package com.allenex.syrefen.ui.common.behaviour

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class FixedDurationScroller(context: Context) : LinearSmoothScroller(context) {

    companion object {

        private const val REAL_DURATION = 150
    }

    override fun calculateTimeForScrolling(dx: Int) = REAL_DURATION
}
