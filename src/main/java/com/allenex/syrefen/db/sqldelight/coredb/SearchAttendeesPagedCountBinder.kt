/*
 * Fills parameters 1 to 3 of a statement from a SearchAttendeesPagedCount value, in this order:
 * search text, event id, profile UUID.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesPagedCountBinder(private val count: AttendeeQueriesImpl.SearchAttendeesPagedCount) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSearchAttendeesPagedCountArgs(statement)

  fun bindSearchAttendeesPagedCountArgs(statement: SqlPreparedStatement) {
    // This bind order must match the placeholder order in the count query.
    statement.bindString(1, count.searchText)
    statement.bindLong(2, count.eventId)
    statement.bindString(3, count.profileUuid)
  }
}
