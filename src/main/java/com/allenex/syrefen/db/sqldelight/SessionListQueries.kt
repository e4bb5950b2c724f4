package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The schedule's reads and the session favourites of a device.
 */
interface SessionListQueries : Transacter {
  /**
   * The visible sessions of the event in this locale in start order (then shorter first, then by
   * title), each with whether the device starred it. Re-runs when sessions or favourites change.
   */
  fun <T : Any> selectSchedule(eventId: Long, locale: String, deviceId: String, mapper: (Session, Boolean) -> T): Query<T>

  /** The rows of one session (one per content locale), each with whether the device starred it. */
  fun <T : Any> selectSession(serverId: Long, deviceId: String, mapper: (Session, Boolean) -> T): Query<T>

  /** Stars or unstars a session for the device; an unstarred session keeps its row, marked deleted. */
  fun setFavorite(serverId: Long, eventId: Long, deviceId: String, isFavorite: Boolean)
}
