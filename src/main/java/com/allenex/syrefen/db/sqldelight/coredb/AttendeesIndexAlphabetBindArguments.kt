/*
 * Supplies the two parameters of the AttendeesIndexAlphabet query. invoke delegates to
 * bindArguments, so the instance works as a plain binder function.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesIndexAlphabetBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeesIndexAlphabet
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    // The alphabet string follows the id, so it fills the second placeholder.
    statement.bindString(2, (owner.alphabet))
  }
}
