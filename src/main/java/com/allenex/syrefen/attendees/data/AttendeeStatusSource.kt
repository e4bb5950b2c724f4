package com.allenex.syrefen.attendees.data

import io.reactivex.k_2
import io.reactivex.n

/**
 * Meeting statuses for a whole event, and a favorite flag per attendee.
 */
interface AttendeeStatusSource {

  fun getStatuses(eventId: Long): n<List<AttendeeMeetingStatus>>

  fun isFavorite(attendeeId: Long): k_2<Boolean>

  fun setFavorite(attendeeId: Long, isFavorite: Boolean): io.reactivex.a
}
