package com.allenex.syrefen.schedule.ui.details.questions

import com.allenex.syrefen.attendees.Attendee

/** Opens the person who asked a question. */
interface AttendeeActionsListener {
    fun openAttendee(attendee: Attendee)
}
