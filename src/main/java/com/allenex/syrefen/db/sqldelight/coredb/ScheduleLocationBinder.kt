/*
 * Binds a location row to a prepared statement. Its ID and text fill slots 2 and 3, and its IDs
 * list runs from slot 4 upward.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleLocationBinder(
  private val location: ScheduleQueriesImpl.ScheduleLocation
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * Slots come from list position plus 4, so the first ID goes to 4. Two IDs fill slots 4 and 5.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    location.ids.forEachIndexed { i, id ->
        bindLong(i + 4, id)
    }
    bindLong(2, location.id)
    bindString(3, location.text)
  }
}
