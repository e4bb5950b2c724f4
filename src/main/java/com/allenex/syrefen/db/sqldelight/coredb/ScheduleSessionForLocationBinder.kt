/*
 * Binds a session for a location. It sets slots 1 to 3 for the session ID, title and an
 * adapter-encoded key, slots 5 and 6 for the location ID and text, and slots from 7 for its IDs.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleSessionForLocationBinder(
  private val location: ScheduleQueriesImpl.ScheduleSessionForLocation
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * locationKey goes through the session time-zone adapter's encode, so it becomes a string. Three
   * IDs take slots 7, 8 and 9.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    bindLong(1, location.sessionId)
    bindString(2, location.title)
    bindString(3, location.queries.database.sessionAdapter.timeZoneAdapter.encode(location.locationKey))
    location.ids.forEachIndexed { i, id ->
        bindLong(i + 7, id)
    }
    bindLong(5, location.locationId)
    bindString(6, location.text)
  }
}
