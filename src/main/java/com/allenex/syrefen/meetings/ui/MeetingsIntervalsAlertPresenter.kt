package com.allenex.syrefen.meetings.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.forumrg.mvproduction.R

/**
 * The alert that asks the user to set the times they are free for meetings; confirming it calls
 * closed (which opens the intervals settings), cancelling it leaves the list as it is.
 */
internal class MeetingsIntervalsAlertPresenter : MeetingAlarmView {

    override fun show(context: Context, closed: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.meetings_intervals_alert)
            .setPositiveButton(R.string.common_ok) { _, _ -> closed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
