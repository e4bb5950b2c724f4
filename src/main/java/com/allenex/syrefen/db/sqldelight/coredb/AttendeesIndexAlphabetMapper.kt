/*
 * Builds a T from each cursor row by handing the row's first string column, which may be null, to
 * mapper.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal class AttendeesIndexAlphabetMapper<T>(private val mapper: (String?) -> T) : (SqlCursor) -> T {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)
  )
}
