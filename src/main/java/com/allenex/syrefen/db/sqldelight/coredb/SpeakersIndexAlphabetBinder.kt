/*
 * Binds event id, profile UUID and categories to parameters 1 to 3 of a statement. The database's
 * categories adapter turns the categories value into a string before it is bound.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersIndexAlphabetBinder(private val alphabet: AttendeeQueriesImpl.SpeakersIndexAlphabet) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSpeakersIndexAlphabetArgs(statement)

  fun bindSpeakersIndexAlphabetArgs(statement: SqlPreparedStatement) {
    statement.bindLong(1, alphabet.eventId)
    statement.bindString(2, alphabet.profileUuid)
    statement.bindString(3, alphabet.queries.database.categoriesTableAdapter.categoriesAdapter.encode(alphabet.categories))
  }
}
