/*
 * Navigation targets for the meeting details: time and place selection, closing, and a chat with
 * the attendee.
 */
package com.allenex.syrefen.meetings.ui.details

/** Where the meeting details lead. */
interface MeetingDetailsCallbacks {
    fun openDateSelection(eventId: Long, meetingId: Long)

    fun openLocationsSelection(eventId: Long, meetingId: Long)

    fun close()

    fun openAttendeeChat(eventId: Long, attendeeId: Long, attendeeName: String)
}
