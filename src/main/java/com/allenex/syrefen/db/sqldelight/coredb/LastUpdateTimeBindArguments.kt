/*
 * Binds owner.id at position 1 and the owner.table string at position 2 for the LastUpdateTime
 * statement. invoke delegates to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LastUpdateTimeBindArguments(
  private val owner: AttendeeQueriesImpl.LastUpdateTime
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.table))
  }
}
