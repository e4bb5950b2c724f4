package com.allenex.syrefen.attendees.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Meetings with the event's attendees as the attendee lists see them: the profile's purchased meetings
 * and their statuses.
 */
interface AttendeesMeetingsInteractor : AttendeeStatusSource {

    fun findPurchasedMeetings(profileId: Long): Observable<List<AttendeeMeetingStatus>>

    fun checkPurchasesExist(profileId: Long): Maybe<Boolean>

    fun refreshPurchases(profileId: Long, force: Boolean): Completable

    /** The attendees the profile has meetings with, each with its meeting's status. */
    fun connectedAttendees(profileId: Long): Observable<List<AttendeeMeetingStatus>>
}

/** Meetings are sold: with no purchase there are no meetings, so no statuses, no connected attendees and nothing to refresh. */
class UnpaidAttendeesMeetingsInteractor : AttendeesMeetingsInteractor {

    override fun findPurchasedMeetings(profileId: Long) = getStatuses(profileId)

    override fun getStatuses(eventId: Long): Observable<List<AttendeeMeetingStatus>> = Observable.just(emptyList())

    override fun checkPurchasesExist(profileId: Long): Maybe<Boolean> = Maybe.just(false)

    override fun isFavorite(attendeeId: Long): Maybe<Boolean> = Maybe.just(false)

    override fun setFavorite(attendeeId: Long, isFavorite: Boolean): Completable = Completable.complete()

    override fun refreshPurchases(profileId: Long, force: Boolean): Completable = Completable.complete()

    override fun connectedAttendees(profileId: Long) = getStatuses(profileId)
}
