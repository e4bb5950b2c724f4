package com.allenex.syrefen.meetings.ui.interval

/** Where the interval selection leads. */
interface IntervalCallbacks {
    fun close()
}
