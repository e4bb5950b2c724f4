package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/** The floors of an event's indoor maps (IndoorMap2), one row per server id, event and locale. */
interface IndoorMapQueries : Transacter {
  /** The event's floors in the given locale, in server id order. */
  fun <T : Any> selectByEvent(eventId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, contentLocale: String, mapId: Long, name: String?) -> T): Query<T>

  /** The event that holds the floor [serverId]. */
  fun eventOf(serverId: Long): Query<Long>

  fun deleteByEvent(eventId: Long, contentLocale: String)

  fun insert(indoorMap: IndoorMap2)
}
