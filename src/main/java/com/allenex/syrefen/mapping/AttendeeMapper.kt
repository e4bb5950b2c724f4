/*
 * Converts attendees from the mobile API into database records and separates deleted attendees
 * from live ones. asCreatedDbEntities maps only entries not marked deleted, and toDeletedUuids
 * collects the uuids of the deleted entries. Callers can use the two lists separately, for example
 * to insert one set and remove the other.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import java.util.Locale

fun Attendee.asDbEntity(): Attendee2? {
  val uuid = this.uuid
  val eventId = this.eventId ?: return null // Event ID is required
  val serverId = this.serverId ?: return null // Server ID is required
  val accountId = this.accountId ?: return null // Account ID is required
  val firstName = this.firstName
  val lastName = this.lastName
  val attendeePosition = this.position
  val city = this.city
  val countryCode = this.country
  val department = this.department
  val photoUrl = this.photoUrl
  val twitter = this.twitter
  val facebook = this.facebook
  val linkedIn = this.linkedIn
  val website = this.website
  // A missing creation time is stored as 0L, not as null.
  val createdAt = this.createdAt?.time ?: 0L
  val nickname = this.nickname
  val description = this.description
  val title = this.title
  val photoUrl2 = this.avatarUrl
  val phone = this.phone
  val exhibitorAddress = this.address
  val exhibitorName = this.ownerName
  val isPublic = this.isVisible
  val isRespondent = this.isRespondent
  // The role is upper-cased with Locale.US so case mapping does not change with the device locale,
  // then matched by enum name. A null role becomes ATTENDEE, but a name with no matching constant
  // makes valueOf throw IllegalArgumentException.
  val attendeeRole = this.role
      ?.let { it.toUpperCase(Locale.US) }
      ?.let(AttendeeRole::valueOf)
      ?: AttendeeRole.ATTENDEE

  return Attendee2.Attendee2Impl(
      uuid,
      serverId,
      firstName,
      lastName,
      facebook,
      department,
      countryCode,
      photoUrl,
      twitter,
      website,
      city,
      linkedIn,
      description,
      title,
      nickname,
      photoUrl2,
      phone,
      exhibitorAddress,
      exhibitorName,
      attendeePosition,
      createdAt,
      eventId,
      accountId,
      attendeeRole,
      isRespondent,
      isPublic
  )
}

fun List<Attendee>.toDeletedUuids(): List<String> =
    filter(Attendee::isDeleted).map(Attendee::uuid)

/**
 * Deleted entries are filtered out first, and then entries missing eventId, serverId or accountId
 * are dropped.
 */
fun List<Attendee>.asCreatedDbEntities(): List<Attendee2> =
    filterNot(Attendee::isDeleted).mapNotNull { attendee -> attendee.asDbEntity() }
