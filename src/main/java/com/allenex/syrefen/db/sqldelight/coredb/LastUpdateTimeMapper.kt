/*
 * Reads column 0 of a row as a Long time value; a null value there throws via !!.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlCursor

internal object LastUpdateTimeMapper : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long = mapLastUpdateTime(cursor)

  fun mapLastUpdateTime(cursor: SqlCursor): Long {
    return cursor.getLong(0)!!
  }
}
