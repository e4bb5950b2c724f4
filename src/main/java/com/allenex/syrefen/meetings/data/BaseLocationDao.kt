package com.allenex.syrefen.meetings.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

abstract class BaseLocationDao {

    protected abstract fun observeLocation(profileId: Long): Observable<MeetingLocation>

    protected abstract fun getLocation(profileId: Long): Maybe<MeetingLocation>

    protected abstract fun countLocations(profileId: Long): Observable<Int>

    abstract fun insertLocation(meetingLocation: MeetingLocation): Completable
}
