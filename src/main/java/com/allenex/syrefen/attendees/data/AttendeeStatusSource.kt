/*
 * Streams attendee meeting statuses per event, and reads or writes one attendee's favorite flag.
 */
package com.allenex.syrefen.attendees.data

import io.reactivex.Maybe
import io.reactivex.Observable

interface AttendeeStatusSource {

  fun getStatuses(eventId: Long): Observable<List<AttendeeMeetingStatus>>

  fun isFavorite(attendeeId: Long): Maybe<Boolean>

  fun setFavorite(attendeeId: Long, isFavorite: Boolean): io.reactivex.Completable
}
