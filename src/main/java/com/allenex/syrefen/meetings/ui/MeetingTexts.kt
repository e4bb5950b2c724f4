package com.allenex.syrefen.meetings.ui

import android.content.Context
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.Meeting
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A meeting's time as the event's times are shown: "Wed 10 Mar, 14:30" in UTC. */
fun formatMeetingTime(date: Date, pattern: String = "EEE d MMM, HH:mm"): String =
    SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

fun statusText(context: Context, status: Meeting.Status): String = context.getString(when (status) {
    Meeting.Status.NEED_CONFIRMATION -> R.string.meetings_status_pending
    Meeting.Status.WAIT_CONFIRMATION -> R.string.meetings_status_waiting
    Meeting.Status.CONFIRMED -> R.string.meetings_status_confirmed
    Meeting.Status.CANCELED -> R.string.meetings_status_canceled
    Meeting.Status.FINISHED -> R.string.meetings_status_finished
})

/** The attendee's first and last name as stored with the event's attendees; empty when not stored. */
fun attendeeName(database: Database, attendeeId: Long): String = database.attendeeQueries.attendee(attendeeId)
    .executeAsOneOrNull()?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }.orEmpty()
