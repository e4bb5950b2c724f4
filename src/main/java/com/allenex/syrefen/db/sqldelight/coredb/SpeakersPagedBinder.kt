/*
 * Binds seven parameters for a paged speaker listing: event id, search text, encoded roles,
 * profile UUID, encoded categories, limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersPagedBinder(private val paged: AttendeeQueriesImpl.SpeakersPaged) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSpeakersPagedArgs(statement)

  fun bindSpeakersPagedArgs(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    statement.bindString(2, paged.searchText)
    statement.bindString(3, paged.queries.database.rolesTableAdapter.rolesAdapter.encode(paged.roles))
    statement.bindString(4, paged.profileUuid)
    statement.bindString(5, paged.queries.database.categoriesTableAdapter.categoriesAdapter.encode(paged.categories))
    // There is no language parameter here, unlike SearchSpeakersPagedBinder, so limit and offset
    // sit at 6 and 7 instead of 7 and 8.
    statement.bindLong(6, paged.limit)
    statement.bindLong(7, paged.offset)
  }
}
