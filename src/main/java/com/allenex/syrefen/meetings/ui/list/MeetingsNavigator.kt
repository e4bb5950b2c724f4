package com.allenex.syrefen.meetings.ui.list

/** Where the meetings list leads. */
interface MeetingsNavigator {

    fun openAttendeeDetails(eventId: Long, attendeeId: Long, attendeeName: String)

    fun openAttendeesSearch()

    fun openIntervalsSettings(eventId: Long)
}
