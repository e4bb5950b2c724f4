package com.allenex.syrefen.meetings.ui

import android.content.Context
import android.view.View
import com.allenex.syrefen.services.navigation.ScreenKey

/** A meeting's details with an attendee (meetingId null for a new invitation). */
interface MeetingDetailsViewFactory {
    fun create(context: Context, eventId: Long, attendeeId: Long, meetingId: Long?, action: MeetingAction): View
}

/** The user's free intervals for meetings; forward is the screen that asked for them, if any. */
interface MeetingsIntervalsViewFactory {
    fun create(context: Context, eventId: Long, forward: ScreenKey?): View
}
