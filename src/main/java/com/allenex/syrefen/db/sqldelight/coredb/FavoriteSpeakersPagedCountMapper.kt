/*
 * Turns the first column of a count row into a Long; a null value there throws
 * NullPointerException via !!.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object FavoriteSpeakersPagedCountMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapFavoriteSpeakersPagedCount(cursor)

  fun mapFavoriteSpeakersPagedCount(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
