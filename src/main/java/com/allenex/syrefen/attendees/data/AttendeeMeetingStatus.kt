/*
 * Pairs an attendee id with a MeetingStatus value for that attendee.
 */
package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.meetings.MeetingStatus

data class AttendeeMeetingStatus(
  val attendeeId: Long,
  val meetingStatus: MeetingStatus
)
