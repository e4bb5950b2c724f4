/*
 * Binds the FavoriteAttendeesPaged parameters in order: id, query, filter, encoded locale key,
 * limit and offset. invoke forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteAttendeesPagedBindArguments(
  private val owner: AttendeeQueriesImpl.FavoriteAttendeesPaged
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    statement.bindString(3, (owner.filter))
    // The encoded locale key sits at position 4, after filter, not at 3 as in AttendeesPaged. The
    // cast to String throws if the adapter returns another type.
    statement.bindString(4, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
    // limit and offset close the list at positions 5 and 6.
    statement.bindLong(5, (owner.limit))
    statement.bindLong(6, (owner.offset))
  }
}
