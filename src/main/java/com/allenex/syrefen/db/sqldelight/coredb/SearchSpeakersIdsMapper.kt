/*
 * Maps each result row to the Long in its first column, and throws if that column is null.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object SearchSpeakersIdsMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapSearchSpeakersIds(cursor)

  fun mapSearchSpeakersIds(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
