/*
 * Binds seven parameters for SearchAttendeesPaged. It uses the same order as the
 * ExceptCurrentProfile version but has no profileId, so limit and offset shift to positions 6 and
 * 7. invoke forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesPagedBindArguments(
  private val owner: AttendeeQueriesImpl.SearchAttendeesPaged
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    // The locale key is encoded through the locale table adapter and cast to String. It must stay
    // at position 3, ahead of filter and sortKey.
    statement.bindString(3, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
    statement.bindString(4, (owner.filter))
    statement.bindString(5, (owner.sortKey))
    // With no profileId, limit lands at 6 and offset at 7, one position earlier than in the
    // ExceptCurrentProfile query.
    statement.bindLong(6, (owner.limit))
    statement.bindLong(7, (owner.offset))
  }
}
