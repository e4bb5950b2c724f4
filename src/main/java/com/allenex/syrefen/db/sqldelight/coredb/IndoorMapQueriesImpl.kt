/*
 * Reads and writes the indoorMap table, which holds the maps of each event per content locale.
 * selectByEvent and eventOf build inner Query classes that share one list. deleteByEvent and
 * insert write and then notify that list, so both kinds of query re-run after any write.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapQueriesImpl(private val driver: SqlDriver) : TransacterImpl(driver), IndoorMapQueries {
  private val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> selectByEvent(eventId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, contentLocale: String, mapId: Long, name: String?) -> T): Query<T> =
      SelectByEvent(eventId, contentLocale) { cursor ->
        mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getString(2)!!, cursor.getLong(3)!!, cursor.getString(4))
      }

  /**
   * Ignores content locale and takes the first matching row through LIMIT 1; when no map has that
   * serverId, the query yields no rows.
   */
  override fun eventOf(serverId: Long): Query<Long> = EventOf(serverId) { cursor -> cursor.getLong(0)!! }

  override fun deleteByEvent(eventId: Long, contentLocale: String) {
    // Removes only indoorMap rows for that event and locale; no other table is touched, and only
    // this class's queries are notified.
    driver.execute(-1320954120, "DELETE FROM indoorMap WHERE eventId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }
    notifyQueries(-1320954120) { queries }
  }

  override fun insert(indoorMap: IndoorMap2) {
    // No column list is given, so binds follow the table's column order; name may be null.
    driver.execute(-1830126331, "INSERT OR REPLACE INTO indoorMap VALUES (?, ?, ?, ?, ?)", 5) {
      bindLong(1, indoorMap.serverId)
      bindLong(2, indoorMap.eventId)
      bindString(3, indoorMap.contentLocale)
      bindLong(4, indoorMap.mapId)
      bindString(5, indoorMap.name)
    }
    notifyQueries(-1830126331) { queries }
  }

  private inner class SelectByEvent<out T : Any>(
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    /**
     * Ordering by serverId gives the map list a stable order across runs.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-400871227,
        "SELECT serverId, eventId, contentLocale, mapId, name FROM indoorMap WHERE eventId = ?1 AND contentLocale = ?2 ORDER BY serverId",
        2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }

    override fun toString(): String = "IndoorMap.sq:selectByEvent"
  }

  private inner class EventOf(private val serverId: Long, mapper: (SqlCursor) -> Long) : Query<Long>(queries, mapper) {
    override fun execute(): SqlCursor =
        driver.executeQuery(-400871228, "SELECT eventId FROM indoorMap WHERE serverId = ?1 LIMIT 1", 1) { bindLong(1, serverId) }

    override fun toString(): String = "IndoorMap.sq:eventOf"
  }
}
