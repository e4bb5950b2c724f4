/*
 * Converts the first column of a count row into a Long. invoke forwards to the named mapping
 * function, and a null column throws NullPointerException.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object SearchAttendeesExceptCurrentProfilePagedCountMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapSearchAttendeesExceptCurrentProfilePagedCount(cursor)

  fun mapSearchAttendeesExceptCurrentProfilePagedCount(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
