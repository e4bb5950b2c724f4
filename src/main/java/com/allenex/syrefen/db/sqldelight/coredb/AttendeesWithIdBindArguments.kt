/*
 * Binds id and locale at positions 1 and 2, then one parameter for every element of owner.ids. The
 * parameter count therefore varies with the list size.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesWithIdBindArguments(
  private val owner: AttendeeQueriesImpl.AttendeesWithId
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  /**
   * The statement needs 2 + ids.size parameters. With ids [7, 9] it binds id at 1, locale at 2, 7
   * at 3 and 9 at 4. An empty list binds only the first two.
   */
  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.locale))
    // The ids fill the parameters from index 3 on
    owner.ids.forEachIndexed { index: Int, element: Long ->
        statement.bindLong((index + 3), (element))
    }
  }
}
