package com.allenex.syrefen.meetings.ui.intervals

import java.util.Date

/** Where the intervals settings lead. */
interface IntervalsCallbacks {
    /** Adds an interval within [start]..[end] (a day of the event). */
    fun openIntervalSelection(eventId: Long, start: Date, end: Date)

    /** Leaves the settings for the screen that asked for them, else back. */
    fun goForward()

    fun close()
}
