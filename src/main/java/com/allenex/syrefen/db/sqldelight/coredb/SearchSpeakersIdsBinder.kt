/*
 * Binds search text, event id and profile UUID to parameters 1 to 3. It then binds categories at
 * 4, after the database's categories adapter encodes them to a string.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersIdsBinder(private val ids: AttendeeQueriesImpl.SearchSpeakersIds) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSearchSpeakersIdsArgs(statement)

  fun bindSearchSpeakersIdsArgs(statement: SqlPreparedStatement) {
    statement.bindString(1, ids.searchText)
    statement.bindLong(2, ids.eventId)
    statement.bindString(3, ids.profileUuid)
    // The whole categories value fills one placeholder as the adapter's encoded string.
    statement.bindString(4, ids.queries.database.categoriesTableAdapter.categoriesAdapter.encode(ids.categories))
  }
}
