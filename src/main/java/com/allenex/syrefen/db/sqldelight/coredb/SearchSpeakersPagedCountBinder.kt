/*
 * Fills four parameters of a speaker search count from a SearchSpeakersPagedCount value: search
 * text, event id, profile UUID, and categories encoded by the categories adapter.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersPagedCountBinder(private val count: AttendeeQueriesImpl.SearchSpeakersPagedCount) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSearchSpeakersPagedCountArgs(statement)

  fun bindSearchSpeakersPagedCountArgs(statement: SqlPreparedStatement) {
    // Search text comes first here, while SearchSpeakersPagedBinder binds event id first. Each
    // binder must follow its own query's placeholder order.
    statement.bindString(1, count.searchText)
    statement.bindLong(2, count.eventId)
    statement.bindString(3, count.profileUuid)
    statement.bindString(4, count.queries.database.categoriesTableAdapter.categoriesAdapter.encode(count.categories))
  }
}
