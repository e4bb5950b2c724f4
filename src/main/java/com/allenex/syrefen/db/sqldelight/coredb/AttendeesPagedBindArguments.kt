/*
 * Binds the six parameters of the AttendeesPaged query in a fixed order: id, query text, encoded
 * locale key, sort key, limit and offset. invoke forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesPagedBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeesPaged
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    // localeKey goes through the database's locale key adapter and the result is cast to String.
    // If the encoding were not a String, this line would throw ClassCastException.
    statement.bindString(3, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
    statement.bindString(4, (owner.sortKey))
    // limit and offset take the final two positions, 5 and 6.
    statement.bindLong(5, (owner.limit))
    statement.bindLong(6, (owner.offset))
  }
}
