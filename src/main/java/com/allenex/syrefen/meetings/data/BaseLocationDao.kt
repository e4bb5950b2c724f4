/*
 * Base dao for the place each profile entered itself. Subclasses supply the queries, and callers
 * read a place only through findLocation, which exposes the protected getLocation.
 */
package com.allenex.syrefen.meetings.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

abstract class BaseLocationDao {

    protected abstract fun observeLocation(profileId: Long): Observable<MeetingLocation>

    protected abstract fun getLocation(profileId: Long): Maybe<MeetingLocation>

    protected abstract fun countLocations(profileId: Long): Observable<Int>

    /** The place the profile entered itself, if any. */
    fun findLocation(profileId: Long): Maybe<MeetingLocation> = getLocation(profileId)

    abstract fun insertLocation(meetingLocation: MeetingLocation): Completable
}
