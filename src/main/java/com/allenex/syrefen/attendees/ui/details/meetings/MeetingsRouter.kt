/*
 * All four calls take the event and attendee ids; openMeeting also takes the meeting id and the
 * MeetingAction the tab chose.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.meetings.ui.MeetingAction

/** Where the attendee details' meetings tab leads. */
interface MeetingsRouter {
    fun openMeetingInvite(eventId: Long, attendeeId: Long)

    fun openMeetingIntervalsSettings(eventId: Long, attendeeId: Long)

    fun openMeeting(eventId: Long, attendeeId: Long, meetingId: Long, action: MeetingAction)

    fun openAttendeeChat(eventId: Long, attendeeId: Long, attendeeName: String)
}
