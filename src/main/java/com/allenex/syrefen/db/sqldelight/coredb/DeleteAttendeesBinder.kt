/*
 * Binds every attendee UUID in the collection to the statement's placeholders, in the collection's
 * iteration order.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

/**
 * The statement needs one placeholder per element. With an empty collection, nothing is bound.
 */
internal class DeleteAttendeesBinder(private val attendeeUuids: Collection<String>) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) = bindAttendeeUuids(statement)

  fun bindAttendeeUuids(statement: SqlPreparedStatement) {
    // Statement parameter indexes start at 1.
    attendeeUuids.forEachIndexed({ index, attendeeUuid ->
      statement.bindString(index + 1, attendeeUuid)
    })
  }
}
