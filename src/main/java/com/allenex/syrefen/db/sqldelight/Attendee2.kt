package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/** An attendee row of one event, keyed by [uuid]. [createdAt] is in epoch milliseconds. */
interface Attendee2 {
  val uuid: String
  val serverId: Long
  val firstName: String?
  val lastName: String?
  val facebook: String?
  val department: String?
  val countryCode: String?
  val photoUrl: String?
  val twitter: String?
  val website: String?
  val city: String?
  val linkedIn: String?
  val description: String?
  val title: String?
  val nickname: String?
  val photoUrl2: String?
  val phone: String?
  val exhibitorAddress: String?
  val exhibitorName: String?
  val attendeePosition: String?
  val createdAt: Long
  val eventId: Long
  val accountId: Long
  val attendeeRole: AttendeeRole
  val isRespondent: Boolean
  val isPublic: Boolean

  data class Attendee2Impl(
      override val uuid: String,
      override val serverId: Long,
      override val firstName: String?,
      override val lastName: String?,
      override val facebook: String?,
      override val department: String?,
      override val countryCode: String?,
      override val photoUrl: String?,
      override val twitter: String?,
      override val website: String?,
      override val city: String?,
      override val linkedIn: String?,
      override val description: String?,
      override val title: String?,
      override val nickname: String?,
      override val photoUrl2: String?,
      override val phone: String?,
      override val exhibitorAddress: String?,
      override val exhibitorName: String?,
      override val attendeePosition: String?,
      override val createdAt: Long,
      override val eventId: Long,
      override val accountId: Long,
      override val attendeeRole: AttendeeRole,
      override val isRespondent: Boolean,
      override val isPublic: Boolean
  ) : Attendee2

  class Adapter(val attendeeRoleAdapter: ColumnAdapter<AttendeeRole, String>)
}

enum class AttendeeRole { ATTENDEE, SPEAKER }

interface AttendeeQueries : Transacter {
  /** The attendee with this server id. */
  fun attendee(id: Long): Query<Attendee2>

  /** The attendee with this uuid (their chat user name). */
  fun attendeeByUuid(uuid: String): Query<Attendee2>

  /** How many attendees of the event have [query] in their name. */
  fun attendeesPagedCount(id: Long, query: String): Query<Long>

  /** How many attendees of the event other than the profile [profileUuid] have [searchText] in their name. */
  fun searchAttendeesPagedCount(searchText: String, eventId: Long, profileUuid: String): Query<Long>

  /**
   * One page of the event's people in [role] whose name holds [query], by first then last name; with
   * [favoritesOnly] only those the device [deviceId] starred.
   */
  fun <T : Any> attendeesByRole(eventId: Long, role: AttendeeRole, deviceId: String, query: String, favoritesOnly: Boolean,
      limit: Long, offset: Long, mapper: (serverId: Long, eventId: Long, firstName: String?, lastName: String?,
      company: String?, position: String?, photo: String?, role: AttendeeRole, isAuthorized: Boolean,
      isFavorite: Boolean) -> T): Query<T>

  /** How many rows [attendeesByRole] lists in all. */
  fun attendeesByRoleCount(eventId: Long, role: AttendeeRole, deviceId: String, query: String, favoritesOnly: Boolean): Query<Long>

  /** The first letter of each row of the event's [role] list, in list order: the fast scroller's data. */
  fun attendeesIndexData(eventId: Long, role: AttendeeRole): Query<String>

  /** The distinct first letters of [attendeesIndexData]: the fast scroller's sections. */
  fun attendeesIndexAlphabet(eventId: Long, role: AttendeeRole): Query<String>

  /** Stars or unstars the attendee [serverId] of the event for the device [deviceId]. */
  fun setFavorite(serverId: Long, eventId: Long, deviceId: String, isFavorite: Boolean)

  fun insert(attendee: Attendee2)

  fun deleteAttendees(attendeeUuids: Collection<String>)
}
