/*
 * Fills parameters 1 to 3 of a statement with event id, profile UUID and the categories string
 * that the database's categories adapter encodes from a SpeakersIndexData value.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersIndexDataBinder(private val data: AttendeeQueriesImpl.SpeakersIndexData) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindSpeakersIndexDataArgs(statement)

  fun bindSpeakersIndexDataArgs(statement: SqlPreparedStatement) {
    statement.bindLong(1, data.eventId)
    statement.bindString(2, data.profileUuid)
    statement.bindString(3, data.queries.database.categoriesTableAdapter.categoriesAdapter.encode(data.categories))
  }
}
