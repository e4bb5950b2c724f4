/*
 * Routes the intervals screen's callbacks into Flow navigation and activity back presses, carrying
 * the meeting id given at construction into the interval selection key.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.intervals.IntervalsCallbacks
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.resources.navigation.ActivityHost
import flow.Direction
import flow.Flow
import java.util.Date

internal class IntervalsScreenNavigator(
    private val context: Context,
    private val meetingId: Long,
    private val nextScreen: ScreenKey?
) : IntervalsCallbacks {
    override fun openIntervalSelection(eventId: Long, start: Date, end: Date) =
        Flow.get(context).run { set(MeetingsIntervalSelectionKey(meetingId, eventId, start, end)) }

    /**
     * With a next screen, this replaces the current history top so back skips this screen; with
     * null, it falls back to a back press.
     */
    override fun goForward() =
        nextScreen?.let {
            Flow.get(context).replaceTop(it, Direction.FORWARD)
        } ?: ActivityHost.get(context).onBackPressed()

    override fun close() = ActivityHost.get(context).onBackPressed()
}
