/*
 * Stores the backend's public id of an event, one row per eventId in the eventPublicId table, and
 * reads it back by event.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/** The public id the backend gives an event. */
interface EventPublicId {
  val eventId: Long
  val publicId: String

  data class Impl(override val eventId: Long, override val publicId: String) : EventPublicId
}

interface EventPublicIdQueries : Transacter {
  fun selectPublicId(eventId: Long): Query<String>

  fun insert(eventPublicId: EventPublicId)
}
