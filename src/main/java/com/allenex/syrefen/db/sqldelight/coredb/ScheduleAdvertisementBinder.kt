/*
 * Binds an advertisement row as a statement-binding function. Its ID and text take slots 2 and 3,
 * and its IDs list starts at slot 4.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleAdvertisementBinder(
  private val advertisement: ScheduleQueriesImpl.ScheduleAdvertisement
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * IDs keep their list order from slot 4, so two IDs take slots 4 and 5. An empty list binds
   * nothing beyond slot 3.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    advertisement.ids.forEachIndexed { i, id ->
        bindLong(i + 4, id)
    }
    bindLong(2, advertisement.id)
    bindString(3, advertisement.text)
  }
}
