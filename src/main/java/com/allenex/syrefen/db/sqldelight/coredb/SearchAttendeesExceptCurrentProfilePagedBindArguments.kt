/*
 * Binds eight parameters for SearchAttendeesExceptCurrentProfilePaged. The order is id, query,
 * encoded locale key, filter, sort key, profileId, limit and offset. invoke forwards to
 * bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesExceptCurrentProfilePagedBindArguments(
  private val owner: AttendeeQueriesImpl.SearchAttendeesExceptCurrentProfilePaged
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    // The locale key is encoded by the locale table adapter and cast to String, taking position 3.
    statement.bindString(3, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
    statement.bindString(4, (owner.filter))
    statement.bindString(5, (owner.sortKey))
    // profileId is bound separately from id, at position 6, ahead of limit and offset at 7 and 8.
    statement.bindLong(6, (owner.profileId))
    statement.bindLong(7, (owner.limit))
    statement.bindLong(8, (owner.offset))
  }
}
