package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.AttendeeDetails
import com.allenex.syrefen.db.sqldelight.DbAttendee
import f.paging.f_2
import io.reactivex.k_2
import io.reactivex.n
import io.reactivex.u

/**
 * Attendee lookups scoped to one event. The paged list queries also take the meeting statuses,
 * which AttendeeItem carries per row.
 */
interface AttendeeQueries {

  fun getAttendeesPage(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): n<f_2<AttendeeItem>>

  fun getAttendeesByName(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): n<f_2<AttendeeItem>>

  fun getAttendeesByCompany(eventId: Long, name: String, statuses: List<AttendeeMeetingStatus>): n<f_2<AttendeeItem>>

  /**
   * Positions here are non-null strings. getFilteredAttendees and getSearchAttendees accept null
   * entries.
   */
  fun getAttendeesByFilter(
    eventId: Long,
    positions: Collection<String>,
    companyName: String,
    statuses: List<AttendeeMeetingStatus>
  ): n<f_2<AttendeeItem>>

  fun getAttendeesByStatus(
    eventId: Long,
    searchText: String,
    statuses: List<AttendeeMeetingStatus>
  ): n<f_2<AttendeeItem>>

  /**
   * Same filters as getSearchAttendees, plus an attendeeId.
   */
  fun getFilteredAttendees(
    eventId: Long,
    positions: Collection<String?>,
    companyName: String,
    attendeeId: Long,
    statuses: List<AttendeeMeetingStatus>
  ): n<f_2<AttendeeItem>>

  fun getSearchAttendees(
    eventId: Long,
    positions: Collection<String?>,
    companyName: String,
    statuses: List<AttendeeMeetingStatus>
  ): n<f_2<AttendeeItem>>

  fun getAttendeesByIds(eventId: Long, ids: List<Long>): n<List<AttendeeRow>>

  fun getAttendeeIdByName(eventId: Long, name: String): u<Long>

  fun getAttendee(eventId: Long, attendeeId: Long): n<AttendeeDetails>

  fun getAttendeeByName(eventId: Long, firstName: Long, lastName: String): n<AttendeeSummary>

  fun getAttendeeCount(eventId: Long, attendeeId: Long): n<AttendeeRow>

  fun getPositions(eventId: Long): n<Array<String>>

  fun getFirstNames(eventId: Long): n<Array<String>>

  fun getLastNames(eventId: Long): n<Array<String>>

  fun getCompanyNames(eventId: Long): n<Array<String>>

  /**
   * Deletion is keyed by photo values, not by attendee ids.
   */
  fun deleteAttendees(photos: List<String>): io.reactivex.a

  /**
   * Resolves attendee ids of one event from a set of photo values.
   */
  fun getAttendeeIds(eventId: Long, photos: Collection<String>): n<List<Long>>

  fun insertAttendees(attendees: List<DbAttendee>): io.reactivex.a

  fun getFavoriteAttendees(eventId: Long): k_2<AttendeeRow>

  fun getAttendeeStatus(eventId: Long, attendeeId: Long): k_2<AttendeeRow>

  fun getAttendeeByPhoto(eventId: Long, photo: String): k_2<AttendeeRow>
}
