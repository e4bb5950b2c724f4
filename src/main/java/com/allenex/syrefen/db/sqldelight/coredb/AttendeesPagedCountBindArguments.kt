/*
 * Binds only the id and query text for the AttendeesPagedCount statement. Unlike AttendeesPaged,
 * it has no locale, sort or paging values. invoke forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesPagedCountBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeesPagedCount
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
  }
}
