/*
 * Converts content API map data into database records: the global map image, global map pins,
 * indoor map info, indoor maps with their pin links, and the pins placed on each indoor map. Pins
 * and maps missing required fields are skipped through mapNotNull or null returns, not by
 * throwing. Indoor map pins take their mapId from the enclosing IndoorMapInfo, so they can only be
 * built by toIndoorMapPinsDbEntities.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.GlobalMapPin
import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.api.content.entities.IndoorMapPin
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.GlobalMapRecord
import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapLink
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2

fun GlobalMap.asDbEntity(
    eventId: Long
): GlobalMapRecord =
    GlobalMapRecord.GlobalMapRecordImpl(
        eventId,
        this.imageUrl
    )

fun List<GlobalMapPin>.asGlobalMapPinDbEntities(
    eventId: Long,
    locale: String
): List<GlobalMapPin2> =
    mapNotNull { pin -> pin.toDbEntity(eventId, locale) }

/**
 * An info entry without a serverId contributes no pins. For each other entry, its serverId becomes
 * the mapId of every valid pin, and the per-map lists are merged into one flat list.
 */
fun List<IndoorMapInfo>.toIndoorMapPinsDbEntities(
    eventId: Long,
    locale: String
): List<IndoorMapPin2> = mapNotNull { info ->
  val mapId = info.serverId
  mapId?.let {
    info.pins.mapNotNull { pin -> pin.toDbEntity(eventId, locale, it) }
  }
}.flatten()

fun GlobalMapPin.toDbEntity(
    eventId: Long,
    locale: String
): GlobalMapPin2? {
  // A missing serverId, x, y or color drops the pin, and text, title and icon may stay null.
  val serverId = this.serverId ?: return null
  val x = this.x ?: return null
  val y = this.y ?: return null
  val text = this.text
  val title = this.title
  val color = this.color ?: return null
  val icon = this.icon

  return GlobalMapPin2.GlobalMapPinImpl(
      serverId,
      eventId,
      locale,
      x,
      y,
      text,
      title,
      icon,
      color
  )
}

fun IndoorMapInfo.toDbEntity(
    eventId: Long,
    locale: String
): IndoorMapInfo2? {
  val serverId = this.serverId ?: return null
  // A missing width or height is stored as 0 instead of rejecting the info.
  val width = this.width ?: 0
  val height = this.height ?: 0

  return IndoorMapInfo2.IndoorMapInfoImpl(
      serverId,
      eventId,
      locale,
      this.imagePath,
      width,
      height
  )
}

fun IndoorMap.toDbEntity(
    eventId: Long,
    locale: String
): IndoorMap2? {
  val serverId = this.serverId ?: return null
  val mapId = this.mapId ?: return null
  val name = this.name

  return IndoorMap2.IndoorMapImpl(
      serverId,
      eventId,
      locale,
      mapId,
      name
  )
}

/**
 * Builds the map records and link rows in one loop, so links are only created for maps that passed
 * toDbEntity. That check required both serverId and mapId. Each link uses the map's serverId, not
 * its mapId. For example, a map with serverId 7 and pinIds [3, 4] gives the links (eventId, 7, 3)
 * and (eventId, 7, 4).
 */
fun toIndoorMapsDbEntities(
    eventId: Long,
    locale: String,
    maps: List<IndoorMap>
): IndoorMaps {
  val mapDbEntities = mutableListOf<IndoorMap2>()
  val pinDbEntities = mutableListOf<IndoorMapLink>()

  maps.forEach { map ->
    val mapDb = map.toDbEntity(eventId, locale)

    if (mapDb != null) {
      mapDbEntities.add(mapDb)

      val pinDbs = map.pinIds.mapNotNull { mapPinId ->
        map.serverId?.let { mapId ->
          IndoorMapLink.IndoorMapLinkImpl(
              eventId,
              mapId,
              mapPinId
          )
        }
      }

      pinDbEntities.addAll(pinDbs)
    }
  }

  return IndoorMaps(
      mapDbEntities,
      pinDbEntities
  )
}

/**
 * Applies the same required fields as the global pin mapper, and additionally takes the owning map
 * id from the caller.
 */
fun IndoorMapPin.toDbEntity(
    eventId: Long,
    locale: String,
    mapId: Long
): IndoorMapPin2? {
  val serverId = this.serverId ?: return null
  val x = this.x ?: return null
  val y = this.y ?: return null
  val text = this.text
  val title = this.title
  val color = this.color ?: return null
  val icon = this.icon

  // The coordinates are narrowed with toInt here, while global map pins store x and y as received.
  return IndoorMapPin2.IndoorMapPinImpl(
      serverId,
      eventId,
      locale,
      mapId,
      x.toInt(),
      y.toInt(),
      title,
      text,
      icon,
      color
  )
}

/**
 * Info entries without a serverId are skipped, so the result can be shorter than the input.
 */
fun List<IndoorMapInfo>.asDbEntities(
    eventId: Long,
    locale: String
): List<IndoorMapInfo2> = mapNotNull { info ->
  info.toDbEntity(
      eventId,
      locale
  )
}
