/*
 * Binds the single parameter of the Attendee query by writing owner.id at position 1. As a
 * (SqlPreparedStatement) -> Unit, invoke simply forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeeBindArguments(
  private val owner: AttendeeQueriesImpl.Attendee
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
  }
}
