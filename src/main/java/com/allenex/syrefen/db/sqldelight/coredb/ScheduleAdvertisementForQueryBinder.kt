/*
 * Binds an advertisement for a query. Its ID, query text and text take slots 2 to 4, then ids and
 * extraIds follow from slot 5 in that order.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleAdvertisementForQueryBinder(
  private val query: ScheduleQueriesImpl.ScheduleAdvertisementForQuery
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * extraIds start right after ids, so their offset depends on ids.size. With three ids and two
   * extraIds, ids take slots 5 to 7 and extraIds take 8 and 9.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    query.ids.forEachIndexed { i, id ->
        bindLong(i + 5, id)
    }
    bindLong(2, query.id)
    bindString(3, query.queryText)
    bindString(4, query.text)
    query.extraIds.forEachIndexed { i, id ->
        bindLong(i + query.ids.size + 5, id)
    }
  }
}
