/*
 * Binds a location count to a prepared statement. Its ID and text take slots 2 and 3, and its IDs
 * fill consecutive slots from 4.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleLocationCountBinder(
  private val count: ScheduleQueriesImpl.ScheduleLocationCount
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * Slot numbers are explicit, so statement order matters only for readability. Three IDs go to
   * slots 4, 5 and 6.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    count.ids.forEachIndexed { i, id ->
        bindLong(i + 4, id)
    }
    bindLong(2, count.id)
    bindString(3, count.text)
  }
}
