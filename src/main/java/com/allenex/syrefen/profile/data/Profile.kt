package com.allenex.syrefen.profile.data

/**
 * The signed-in attendee's own profile of an event as the backend gives it: [info] is the event's
 * personal info for the attendee, [customInfo] its rich-text version. Signed out, both are null.
 */
data class Profile(val eventId: Long, val info: String? = null, val customInfo: String? = null)
