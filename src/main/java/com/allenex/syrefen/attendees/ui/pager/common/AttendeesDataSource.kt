package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import f.paging.f_2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Supplies attendees, permission arrays and favorite updates for the meeting given by meetingId.
 */
interface AttendeesDataSource {

    val meetingId: Long

    val analytics: Analytics

    val hasPermission: Single<Boolean>

    val permissionsToRequest: Observable<Array<String>>

    val permissionsToCheck: Observable<Array<String>>

    fun getAttendees(): Observable<f_2<AttendeeItem>>

    fun update(attendee: AttendeeItem, isFavorite: Boolean): Completable

    fun reload(): Completable

    val screenName: String
}
