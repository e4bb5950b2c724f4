package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/** The stored locations of an event; the map pins' queries read them through location.pinId. */
interface LocationQueries : Transacter {
  fun deleteByEvent(eventId: Long, contentLocale: String)

  fun insert(location: Location2)

  /** The names of the event's places, in their order (meeting places). */
  fun names(eventId: Long, contentLocale: String): Query<String>
}
