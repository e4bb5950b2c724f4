package com.allenex.syrefen.services.navigation

/**
 * A key of one attendee's screen.
 */
interface AttendeeIdKey {
    val attendeeId: Long
}
