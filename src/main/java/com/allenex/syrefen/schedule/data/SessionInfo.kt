package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.attendees.Attendee
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.db.sqldelight.SessionDetails
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.Attachment

/** A session's details as its info rows show them. */
data class SessionInfo(
    val session: SessionDetails,
    val attendees: List<AttendeeItem>,
    val speakers: List<Attendee>,
    val places: List<SessionDetailsLocation>,
    val attachments: List<Attachment>
)
