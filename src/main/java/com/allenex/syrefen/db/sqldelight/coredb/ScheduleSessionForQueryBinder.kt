/*
 * Binds a session for a query. It sets the session ID, title, encoded time zone and two texts in
 * slots 1 to 3, 5 and 6. Then ids, extraIds and moreIds follow from slot 7 in that order.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleSessionForQueryBinder(
  private val query: ScheduleQueriesImpl.ScheduleSessionForQuery
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * Each list starts where the previous ones end. With ids of size 2, extraIds of size 1 and
   * moreIds of size 2, the slots are 7 to 8, then 9, then 10 to 11. Empty lists shift nothing.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    bindLong(1, query.sessionId)
    bindString(2, query.title)
    bindString(3, query.queries.database.sessionAdapter.timeZoneAdapter.encode(query.timeZone))
    query.ids.forEachIndexed { i, id ->
        bindLong(i + 7, id)
    }
    bindString(5, query.text)
    bindString(6, query.text2)
    query.extraIds.forEachIndexed { i, id ->
        bindLong(i + query.ids.size + 7, id)
    }
    query.moreIds.forEachIndexed { i, id ->
        bindLong(i + query.ids.size + query.extraIds.size + 7, id)
    }
  }
}
