/*
 * Stores and reads globalMap rows keyed by eventId, and hands the eventId and nullable type
 * columns to a mapper supplied by the caller. GlobalMap queries register in the queries list. save
 * and deleteAll notify that list through the database's globalMapQueries instance, so open queries
 * re-run after each write.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.GlobalMapQueries
import com.allenex.syrefen.db.sqldelight.GlobalMapRecord
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class GlobalMapQueriesImpl(
  private val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), GlobalMapQueries {
  private val queries: MutableList<Query<*>> = copyOnWriteList()

  val globalMapQueriesList: List<Query<*>>
    get() = queries

  override fun <T : Any> globalMap(eventId: Long, mapper: (eventId: Long, type: String?) -> T):
      Query<T> = GlobalMap(eventId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)
    )
  }

  /**
   * The VALUES list has no column names, so binding is positional and the table's columns must
   * come in the order eventId, then type.
   */
  override fun save(globalMap: GlobalMapRecord) {
    driver.execute(1677233020, """INSERT OR REPLACE INTO globalMap VALUES (?, ?)""", 2) {
	    bindLong(1, globalMap.eventId)
	    bindString(2, globalMap.type)
    }
    notifyQueries(1677233020, {database.globalMapQueries.globalMapQueriesList})
  }

  /**
   * Deletes every globalMap row for the event, then notifies so that open GlobalMap queries re-run
   * and see the deletion.
   */
  override fun deleteAll(eventId: Long) {
    driver.execute(1096070487, """DELETE FROM globalMap WHERE eventId = ?1""", 1) {
	    bindLong(1, eventId)
    }
    notifyQueries(1096070487, {database.globalMapQueries.globalMapQueriesList})
  }

  /**
   * SELECT * depends on the table giving eventId at column 0 and type at column 1, which is the
   * order globalMap reads them in.
   */
  private inner class GlobalMap<out T : Any>(
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1842741274,
        """SELECT * FROM globalMap WHERE eventId = ?1""", 1) {
      bindLong(1, eventId)
    }

    override fun toString(): String = "GlobalMap.sq:globalMap"
  }
}
