package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.Tag
import java.util.Date

/** One person of an event with the sessions they take part in, as the details' info tab lists them. */
data class AttendeeDetails(val profile: Attendee, val sessions: List<Session>) {

    /** A session of the person: its start and place make the row's subtitle. */
    data class Session(val id: Long, val title: String, val date: Date, val location: String, val tags: List<Tag>)
}
