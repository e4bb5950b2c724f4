/*
 * Binds seven parameters for FavoriteSpeakersPaged. Two of them are produced by adapters: a
 * speaker key at 3 and a locale key at 5. Limit and offset take the last two slots. invoke
 * forwards to bindArguments.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteSpeakersPagedBindArguments(
  private val owner: AttendeeQueriesImpl.FavoriteSpeakersPaged
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(receiver: SqlPreparedStatement) {
    this.bindArguments(receiver)
  }

  internal fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, (owner.id))
    statement.bindString(2, (owner.query))
    // speakerKey is encoded through the speaker table's adapter, not the locale one, and the
    // result is cast to String.
    statement.bindString(3, (owner.queries.database.speakerTableAdapter().speakerKeyAdapter().encode(owner.speakerKey) as String))
    statement.bindString(4, (owner.filter))
    // The filter sits between the two encoded keys at position 4.
    statement.bindString(5, (owner.queries.database.localeTableAdapter().localeKeyAdapter().encode(owner.localeKey) as String))
    statement.bindLong(6, (owner.limit))
    // limit and offset occupy positions 6 and 7.
    statement.bindLong(7, (owner.offset))
  }
}
