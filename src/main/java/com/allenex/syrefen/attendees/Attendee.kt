package com.allenex.syrefen.attendees

/** A person of the event as a session's questions name them. */
data class Attendee(val id: Long, val eventId: Long, val name: String)
