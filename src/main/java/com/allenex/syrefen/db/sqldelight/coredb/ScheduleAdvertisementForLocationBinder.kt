/*
 * Binds an advertisement for a location. Its ID, start time and text take slots 2 to 4, and its
 * IDs list follows from slot 5.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleAdvertisementForLocationBinder(
  private val location: ScheduleQueriesImpl.ScheduleAdvertisementForLocation
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * The list offset of 5 sits just past the last fixed slot, 4. Three IDs occupy slots 5, 6 and 7.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    location.ids.forEachIndexed { i, id ->
        bindLong(i + 5, id)
    }
    bindLong(2, location.id)
    bindLong(3, location.startTime)
    bindString(4, location.text)
  }
}
