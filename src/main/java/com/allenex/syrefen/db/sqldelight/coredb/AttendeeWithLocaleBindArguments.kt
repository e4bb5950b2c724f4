/*
 * Binds owner.id and owner.locale to positions 1 and 2 of the AttendeeWithLocale statement.
 * Because invoke forwards to bindArguments, the object can be passed wherever a statement-binding
 * function is expected.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeeWithLocaleBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeeWithLocale
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.locale))
  }
}
