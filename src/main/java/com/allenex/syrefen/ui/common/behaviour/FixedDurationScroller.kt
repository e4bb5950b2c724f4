package com.allenex.syrefen.ui.common.behaviour

import android.content.Context

import androidx.recyclerview.widget.o

class FixedDurationScroller(context: Context) : o(context) {

    companion object {

        /**
         * Returned whatever distance dx is passed in.
         */
        private const val REAL_DURATION = 150
    }

    override fun e(dx: Int) = REAL_DURATION
}
