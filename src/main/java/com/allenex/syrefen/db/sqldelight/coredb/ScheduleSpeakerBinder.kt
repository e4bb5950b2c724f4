/*
 * Binds a speaker row to a prepared statement. Its ID and text go in slots 2 and 3, and its IDs
 * follow in consecutive slots from 4.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleSpeakerBinder(
  private val speaker: ScheduleQueriesImpl.ScheduleSpeaker
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * The list offset of 4 follows the last fixed slot, 3. Two IDs occupy slots 4 and 5.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    speaker.ids.forEachIndexed { i, id ->
        bindLong(i + 4, id)
    }
    bindLong(2, speaker.id)
    bindString(3, speaker.text)
  }
}
