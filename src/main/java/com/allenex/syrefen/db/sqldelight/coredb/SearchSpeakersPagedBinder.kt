/*
 * Binds eight parameters of a paged speaker search from a SearchSpeakersPaged value: event id,
 * search text, encoded roles, profile UUID, language, encoded categories, limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersPagedBinder(private val paged: AttendeeQueriesImpl.SearchSpeakersPaged) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSearchSpeakersPagedArgs(statement)

  fun bindSearchSpeakersPagedArgs(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    statement.bindString(2, paged.searchText)
    // Roles and categories each go through their own table adapter's encode, so each fills a
    // single string placeholder.
    statement.bindString(3, paged.queries.database.rolesTableAdapter.rolesAdapter.encode(paged.roles))
    statement.bindString(4, paged.profileUuid)
    statement.bindString(5, paged.language)
    statement.bindString(6, paged.queries.database.categoriesTableAdapter.categoriesAdapter.encode(paged.categories))
    statement.bindLong(7, paged.limit)
    statement.bindLong(8, paged.offset)
  }
}
