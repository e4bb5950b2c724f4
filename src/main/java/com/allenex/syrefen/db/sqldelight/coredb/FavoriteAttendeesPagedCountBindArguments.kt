/*
 * Binds the four filtering parameters of FavoriteAttendeesPagedCount without any limit or offset.
 * It reuses the same id, query, filter and encoded locale key order as the paged version.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteAttendeesPagedCountBindArguments(
  private val owner: AttendeeQueriesImpl.FavoriteAttendeesPagedCount
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    statement.bindString(3, (owner.filter))
    // The locale key is encoded through the locale table adapter and cast to String before
    // binding, just as in the paged query.
    statement.bindString(4, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
  }
}
