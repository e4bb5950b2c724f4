/*
 * Binds the same first five parameters as FavoriteSpeakersPaged, in the same order, with no limit
 * or offset. Positions 1 to 5 therefore line up between the two queries.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteSpeakersPagedCountBindArguments(
  private val owner: AttendeeQueriesImpl.FavoriteSpeakersPagedCount
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    // The speaker key comes from the speaker table adapter and is cast to String. A non-String
    // encoding throws ClassCastException.
    statement.bindString(3, (owner.queries.database.speakerTableAdapter().speakerKeyAdapter().encode(owner.speakerKey) as String))
    statement.bindString(4, (owner.filter))
    // The locale key, encoded through the locale adapter, is the last parameter at position 5.
    statement.bindString(5, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
  }
}
