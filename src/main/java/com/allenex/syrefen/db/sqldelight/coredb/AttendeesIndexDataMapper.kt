/*
 * Produces a T per row by passing the row's first column, read as a possibly null string, to
 * mapper.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal class AttendeesIndexDataMapper<T>(private val mapper: (String?) -> T) : (SqlCursor) -> T {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)
  )
}
