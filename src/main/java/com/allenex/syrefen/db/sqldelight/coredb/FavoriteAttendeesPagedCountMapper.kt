/*
 * Maps a one-column count row to a Long, and fails with NullPointerException if that column is
 * null.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object FavoriteAttendeesPagedCountMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapFavoriteAttendeesPagedCount(cursor)

  fun mapFavoriteAttendeesPagedCount(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
