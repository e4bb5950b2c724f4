/*
 * Converts content API locations into database records for one event and locale. Locations without
 * a serverId or a name are dropped, and the stored id is built by entityId from serverId, eventId
 * and locale.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.api.content.entities.Location
import com.allenex.syrefen.db.sqldelight.Location2
import com.allenex.syrefen.db.sqldelight.entityId

fun Location.toDbEntity(
    eventId: Long,
    locale: String
): Location2? {
  val serverId = this.serverId ?: return null
  val id = entityId(serverId, eventId, locale)
  // Name is the only required field besides serverId, and sortOrder, groupId, parentId and
  // capacity are copied as received.
  val name = this.name ?: return null
  val sortOrder = this.sortOrder
  val groupId = this.groupId
  val parentId = this.parentId
  val capacity = this.capacity

  return Location2.Location2Impl(
      id,
      serverId,
      eventId,
      locale,
      name,
      sortOrder,
      groupId,
      parentId,
      capacity,
      this.pinId
  )
}

fun List<Location>.asDbEntities(
    eventId: Long,
    locale: String
): List<Location2> = mapNotNull { location ->
  location.toDbEntity(
      eventId,
      locale
  )
}
