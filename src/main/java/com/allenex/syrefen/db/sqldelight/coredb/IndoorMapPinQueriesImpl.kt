/*
 * Reads and writes pins placed on indoor maps, stored in indoorMapPin per event, map and content
 * locale. Each select builds a Select that joins a fixed nine-column list, optional extra columns
 * and a caller-given WHERE clause. pinMapper decodes the row and converts the stored color through
 * the database's indoorMapPinAdapter; insert encodes it through the same adapter. Selects filter
 * by event and map, by one pin, or by a location's pin, or they add the id of a linked location.
 * All selects share one list that delete and insert notify.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapPinQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapPinQueriesImpl(
  private val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), IndoorMapPinQueries {
  private val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Indexes follow the SELECT list in Select.execute, which ends with mapId, not the table order
   * that insert uses. Title, text and icon may be NULL, and color is read as a Long before
   * decoding.
   */
  private fun <T : Any> pinMapper(mapper: (Long, Long, Int, Int, String?, String?, String?, Color, Long) -> T): (SqlCursor) -> T = { cursor ->
    mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!.toInt(), cursor.getLong(3)!!.toInt(),
        cursor.getString(4), cursor.getString(5), cursor.getString(6),
        database.indoorMapPinAdapter.colorAdapter.decode(cursor.getLong(7)!!), cursor.getLong(8)!!)
  }

  override fun <T : Any> selectByEvent(eventId: Long, mapId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T): Query<T> =
      Select(-2089930390, 3, "WHERE eventId = ?1 AND mapId = ?2 AND contentLocale = ?3", pinMapper(mapper)) {
        bindLong(1, eventId)
        bindLong(2, mapId)
        bindString(3, contentLocale)
      }

  /** A null serverId selects every pin of the map. */
  override fun <T : Any> selectByEventAndMap(serverId: Long?, eventId: Long, mapId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T): Query<T> =
      Select(1650188473, 4, "WHERE (?1 IS NULL OR serverId = ?1) AND eventId = ?2 AND mapId = ?3 AND contentLocale = ?4", pinMapper(mapper)) {
        // ?1 appears twice in the SQL but is bound once, which is why argCount is 4. A null
        // serverId binds NULL, so ?1 IS NULL is true and the serverId test drops out.
        bindLong(1, serverId)
        bindLong(2, eventId)
        bindLong(3, mapId)
        bindString(4, contentLocale)
      }

  /**
   * Keeps the pins whose serverId is the pinId of the location with serverId locationId. ?1 and ?4
   * are reused inside the subquery, so six placeholders need only four bindings, bound by number
   * rather than by where they appear.
   */
  override fun <T : Any> selectByLocation(eventId: Long, mapId: Long, locationId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T): Query<T> =
      Select(1650188474, 4, "WHERE eventId = ?1 AND mapId = ?2 AND contentLocale = ?4 AND serverId IN " +
          "(SELECT pinId FROM location WHERE serverId = ?3 AND eventId = ?1 AND contentLocale = ?4)", pinMapper(mapper)) {
        bindLong(1, eventId)
        bindLong(2, mapId)
        bindLong(3, locationId)
        bindString(4, contentLocale)
      }

  /**
   * Column 9 comes from the extra subquery: the serverId of one location pointing at this pin in
   * the same event and locale, or NULL when none does. LIMIT 1 with no ORDER BY leaves the choice
   * among several linked locations to SQLite. The row is decoded by pinMapper, and column 9 is
   * appended as locationId.
   */
  override fun <T : Any> selectWithLocation(eventId: Long, mapId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long, locationId: Long?) -> T): Query<T> =
      Select(-2089930391, 3, "WHERE eventId = ?1 AND mapId = ?2 AND contentLocale = ?3", { cursor ->
        pinMapper { serverId, event, x, y, title, text, icon, color, map -> mapper(serverId, event, x, y, title, text, icon, color, map, cursor.getLong(9)) }(cursor)
      }, ", (SELECT location.serverId FROM location WHERE location.pinId = indoorMapPin.serverId AND location.eventId = indoorMapPin.eventId" +
          " AND location.contentLocale = indoorMapPin.contentLocale LIMIT 1)") {
        bindLong(1, eventId)
        bindLong(2, mapId)
        bindString(3, contentLocale)
      }

  override fun deleteByServerId(serverId: Long, contentLocale: String) {
    driver.execute(-1265018458, "DELETE FROM indoorMapPin WHERE serverId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, serverId)
      bindString(2, contentLocale)
    }
    notifyQueries(-1265018458) { queries }
  }

  override fun insert(indoorMapPin: IndoorMapPin2) {
    // No column list is given, so binds follow the table order serverId, eventId, contentLocale,
    // mapId, x, y, title, text, icon, color, which differs from the order used for reading.
    driver.execute(1017337531, "INSERT OR REPLACE INTO indoorMapPin VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 10) {
      bindLong(1, indoorMapPin.serverId)
      bindLong(2, indoorMapPin.eventId)
      bindString(3, indoorMapPin.contentLocale)
      bindLong(4, indoorMapPin.mapId)
      bindLong(5, indoorMapPin.x.toLong())
      bindLong(6, indoorMapPin.y.toLong())
      bindString(7, indoorMapPin.title)
      bindString(8, indoorMapPin.text)
      bindString(9, indoorMapPin.icon)
      bindLong(10, database.indoorMapPinAdapter.colorAdapter.encode(indoorMapPin.color))
    }
    notifyQueries(1017337531) { queries }
  }

  /**
   * extraColumns must begin with its own comma because it is appended straight after mapId. Its
   * default lets the other selects omit it, while binder stays the trailing lambda.
   */
  private inner class Select<out T : Any>(
    private val identifier: Int,
    private val argCount: Int,
    private val where: String,
    mapper: (SqlCursor) -> T,
    private val extraColumns: String = "",
    private val binder: SqlPreparedStatement.() -> Unit
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(identifier,
        "SELECT serverId, eventId, x, y, title, text, icon, color, mapId$extraColumns FROM indoorMapPin $where",
        argCount, binder)

    override fun toString(): String = "IndoorMapPin.sq:select"
  }
}
