/*
 * Fills the AttendeesIndexData statement with owner.id, then owner.locale. invoke and
 * bindArguments produce identical bindings, so either can be called.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesIndexDataBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeesIndexData
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.locale))
  }
}
