/*
 * Maps a count query row to the Long in its first column; a null value there throws
 * NullPointerException.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object SearchAttendeesPagedCountMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapSearchAttendeesPagedCount(cursor)

  fun mapSearchAttendeesPagedCount(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
