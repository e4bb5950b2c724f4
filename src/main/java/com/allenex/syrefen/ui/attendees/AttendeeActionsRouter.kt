package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import flow.Flow

/** What the attendee details' actions open: another person of the event. */
class AttendeeActionsRouter(private val context: Context) {

    fun openAttendee(eventId: Long, attendeeId: Long, name: String, role: AttendeeRole) {
        Flow.get(context).set(AttendeeKey(eventId, attendeeId, name, role))
    }
}
