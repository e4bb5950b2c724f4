/*
 * Binds a session for tags. It encodes the time zone with the session adapter and both tags with
 * the session-tag adapter. Fixed values fill slots 1 to 3 and 6 to 8, and ids then extraIds follow
 * from slot 9.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

private class ScheduleSessionForTagsBinder(
  private val tags: ScheduleQueriesImpl.ScheduleSessionForTags
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindParameters(statement)
  }

  /**
   * extraIds begin at ids.size plus 9. For example, two ids take slots 9 and 10, and one extra ID
   * takes slot 11. The two tags are encoded separately, in slots 6 and 7.
   */
  private val bindParameters: SqlPreparedStatement.() -> Unit = {
    bindLong(1, tags.sessionId)
    bindString(2, tags.title)
    bindString(3, tags.queries.database.sessionAdapter.timeZoneAdapter.encode(tags.timeZone))
    tags.ids.forEachIndexed { i, id ->
        bindLong(i + 9, id)
    }
    tags.extraIds.forEachIndexed { i, id ->
        bindLong(i + tags.ids.size + 9, id)
    }
    bindString(6, tags.queries.database.sessionTagAdapter.tagAdapter.encode(tags.tagOne))
    bindString(7, tags.queries.database.sessionTagAdapter.tagAdapter.encode(tags.tagTwo))
    bindString(8, tags.text)
  }
}
