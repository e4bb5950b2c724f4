/*
 * Binds event id, profile UUID and encoded categories to parameters 1 to 3 for a speaker count.
 * The order is the same as in SpeakersIndexDataBinder and SpeakersIndexAlphabetBinder.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersPagedCountBinder(private val count: AttendeeQueriesImpl.SpeakersPagedCount) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSpeakersPagedCountArgs(statement)

  fun bindSpeakersPagedCountArgs(statement: SqlPreparedStatement) {
    statement.bindLong(1, count.eventId)
    statement.bindString(2, count.profileUuid)
    statement.bindString(3, count.queries.database.categoriesTableAdapter.categoriesAdapter.encode(count.categories))
  }
}
