package com.allenex.syrefen.attendees.ui.details

/** The tabs of an attendee's details. */
object AttendeeDetailsTab {

    /** The tab the details open on. */
    enum class Type { INFO, CHAT, MEETING }
}
