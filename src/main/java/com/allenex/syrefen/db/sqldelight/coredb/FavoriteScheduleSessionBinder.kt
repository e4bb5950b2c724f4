/*
 * Binds a favorite schedule session to a prepared statement. The event ID, session ID, time zone
 * and day fill fixed slots 2 to 5, and the favorite IDs follow from slot 6.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class FavoriteScheduleSessionBinder(
  private val session: ScheduleQueriesImpl.FavoriteScheduleSession
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * Each bind names its own slot, so binding the list first does no harm. For example, three
   * favorite IDs land in slots 6, 7 and 8.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    session.favoriteIds.forEachIndexed { i, id ->
        bindLong(i + 6, id)
    }
    bindString(2, session.eventId)
    bindLong(3, session.sessionId)
    bindString(4, session.queries.database.sessionAdapter.timeZoneAdapter.encode(session.timeZone))
    bindString(5, session.day)
  }
}
