/*
 * Declares reactive data access for the attendees of one event. It covers paged AttendeeItem lists
 * filtered by name, company, positions or search text, lookups that return rows, details or ids,
 * per-event arrays of text values, and bulk insert and delete. Every paged query also receives a
 * list of AttendeeMeetingStatus, the same type that AttendeeItem carries in meetingStatus.
 */
package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.AttendeeDetails
import com.allenex.syrefen.db.sqldelight.DbAttendee
import androidx.paging.PagedList
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface AttendeeQueries {

  /**
   * Paged results come as an Observable, so a subscriber may receive more than one PagedList over
   * time.
   */
  fun getAttendeesPage(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>

  fun getAttendeesByName(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>

  fun getAttendeesByCompany(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>>

  fun getAttendeesByFilter(
    eventId: Long,
    positions: Collection<String>,
    companyName: String,
    statuses: List<AttendeeMeetingStatus>
  ): Observable<PagedList<AttendeeItem>>

  fun getAttendeesByStatus(
    eventId: Long,
    searchText: String,
    statuses: List<AttendeeMeetingStatus>
  ): Observable<PagedList<AttendeeItem>>

  /**
   * Unlike getAttendeesByFilter, this also takes an attendeeId, and positions here may contain
   * null entries.
   */
  fun getFilteredAttendees(
    eventId: Long,
    positions: Collection<String?>,
    companyName: String,
    attendeeId: Long,
    statuses: List<AttendeeMeetingStatus>
  ): Observable<PagedList<AttendeeItem>>

  fun getSearchAttendees(
    eventId: Long,
    positions: Collection<String?>,
    companyName: String,
    statuses: List<AttendeeMeetingStatus>
  ): Observable<PagedList<AttendeeItem>>

  fun getAttendeesByIds(eventId: Long, ids: List<Long>): Observable<List<AttendeeRow>>

  fun getAttendeeIdByName(eventId: Long, name: String): Single<Long>

  fun getAttendee(eventId: Long, attendeeId: Long): Observable<AttendeeDetails>

  /**
   * firstName is declared as Long here while lastName is a String.
   */
  fun getAttendeeByName(eventId: Long, firstName: Long, lastName: String): Observable<AttendeeSummary>

  fun getAttendeeCount(eventId: Long, attendeeId: Long): Observable<AttendeeRow>

  /**
   * Each of these four methods emits a whole array of strings for one event in a single item.
   */
  fun getPositions(eventId: Long): Observable<Array<String>>

  fun getFirstNames(eventId: Long): Observable<Array<String>>

  fun getLastNames(eventId: Long): Observable<Array<String>>

  fun getCompanyNames(eventId: Long): Observable<Array<String>>

  /**
   * Deletion is keyed by photo strings rather than ids; getAttendeeIds maps such photos to ids
   * within one event.
   */
  fun deleteAttendees(photos: List<String>): Completable

  fun getAttendeeIds(eventId: Long, photos: Collection<String>): Observable<List<Long>>

  fun insertAttendees(attendees: List<DbAttendee>): Completable

  /**
   * Maybe lets a caller treat no matching row as an empty completion rather than as an error.
   */
  fun getFavoriteAttendees(eventId: Long): Maybe<AttendeeRow>

  fun getAttendeeStatus(eventId: Long, attendeeId: Long): Maybe<AttendeeRow>

  fun getAttendeeByPhoto(eventId: Long, photo: String): Maybe<AttendeeRow>
}
