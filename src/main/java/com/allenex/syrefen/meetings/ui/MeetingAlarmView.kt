package com.allenex.syrefen.meetings.ui

import android.content.Context

/**
 * Displays alarms.
 */
internal interface MeetingAlarmView {

    /**
     * Shows an alarm and calls the specified callback when it gets closed.
     */
    fun show(
        context: Context,
        closed: () -> Unit
    )
}
