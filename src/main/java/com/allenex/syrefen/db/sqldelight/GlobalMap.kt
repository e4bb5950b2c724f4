/*
 * Declares an event's global map, held as one globalMap row per eventId, and the pins on it, held
 * as one globalMapPin row per server id, event and content locale. Both query interfaces return
 * rows through a caller's mapper. GlobalMapPin2.Adapter carries the column adapter that turns a
 * pin's Color into its stored Long and back.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/** The global map of an event. */
interface GlobalMapRecord {
  val eventId: Long
  val type: String?

  data class GlobalMapRecordImpl(override val eventId: Long, override val type: String?) : GlobalMapRecord
}

interface GlobalMapQueries : Transacter {
  /**
   * The mapper receives the row's eventId and its type, which may be null.
   */
  fun <T : Any> globalMap(eventId: Long, mapper: (eventId: Long, type: String?) -> T): Query<T>

  fun save(globalMap: GlobalMapRecord)

  fun deleteAll(eventId: Long)
}

/** A pin on the global map at latitude, longitude. */
interface GlobalMapPin2 {
  val serverId: Long
  val eventId: Long
  val locale: String
  val latitude: Double
  val longitude: Double
  val title: String?
  val text: String?
  val icon: String?
  val color: Color

  data class GlobalMapPinImpl(
      override val serverId: Long,
      override val eventId: Long,
      override val locale: String,
      override val latitude: Double,
      override val longitude: Double,
      override val text: String?,
      override val title: String?,
      override val icon: String?,
      override val color: Color
  ) : GlobalMapPin2

  /**
   * DatabaseHolder passes ColorColumnAdapter, which stores the colour's ARGB Int widened to Long
   * and narrows it back with toInt.
   */
  class Adapter(val colorAdapter: ColumnAdapter<Color, Long>)
}

interface GlobalMapPinQueries : Transacter {
  fun <T : Any> globalPins(
    eventId: Long,
    locale: String,
    mapper: (serverId: Long, eventId: Long, contentLocale: String, latitude: Double, longitude: Double,
        title: String?, text: String?, icon: String?, color: Color, locationId: Long?) -> T
  ): Query<T>

  fun <T : Any> globalPin(
    serverId: Long,
    eventId: Long,
    locale: String,
    mapper: (serverId: Long, eventId: Long, contentLocale: String, latitude: Double, longitude: Double,
        title: String?, text: String?, icon: String?, color: Color, locationId: Long) -> T
  ): Query<T>

  fun save(globalMapPin: GlobalMapPin2)

  /**
   * Clears the event's pins of one content locale and leaves the rows of its other locales.
   */
  fun deleteAll(eventId: Long, locale: String)
}
