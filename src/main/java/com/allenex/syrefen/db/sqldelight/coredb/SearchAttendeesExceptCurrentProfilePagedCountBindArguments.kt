/*
 * Binds four parameters for SearchAttendeesExceptCurrentProfilePagedCount: query, profileId,
 * filter and id. invoke forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesExceptCurrentProfilePagedCountBindArguments(
  private val owner: AttendeeQueriesImpl.SearchAttendeesExceptCurrentProfilePagedCount
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  /**
   * The order differs from the paged variant: query comes first and id last, with profileId and
   * filter between them. There is no locale key, sort key or paging value.
   */
  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindString(1, (owner.query))
    statement.bindLong(2, (owner.profileId))
    statement.bindString(3, (owner.filter))
    statement.bindLong(4, (owner.id))
  }
}
