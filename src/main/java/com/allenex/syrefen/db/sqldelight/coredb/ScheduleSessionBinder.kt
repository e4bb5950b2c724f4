/*
 * Binds a schedule session to a prepared statement. The session ID, title and encoded time zone
 * take slots 1 to 3, the text takes slot 5, and the IDs run from slot 6.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleSessionBinder(
  private val session: ScheduleQueriesImpl.ScheduleSession
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * The time zone is turned into a string by the database's session time-zone adapter before
   * binding. IDs start at 6, so two IDs fill slots 6 and 7.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    bindLong(1, session.sessionId)
    bindString(2, session.title)
    bindString(3, session.queries.database.sessionAdapter.timeZoneAdapter.encode(session.timeZone))
    session.ids.forEachIndexed { i, id ->
        bindLong(i + 6, id)
    }
    bindString(5, session.text)
  }
}
