/*
 * Supplies one meeting's attendees as a stream of paged lists, along with permission checks and
 * the permission arrays to request or check. It also offers favorite updates and refreshes as
 * Completables, plus analytics and a screen name for tracking.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import androidx.paging.PagedList
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface AttendeesDataSource {

    val meetingId: Long

    val analytics: Analytics

    val hasPermission: Single<Boolean>

    val permissionsToRequest: Observable<Array<String>>

    val permissionsToCheck: Observable<Array<String>>

    val attendeePages: Observable<PagedList<AttendeeItem>>

    fun updateAttendee(attendee: AttendeeItem, favorite: Boolean): Completable

    fun refreshAttendees(): Completable

    val screenName: String
}
