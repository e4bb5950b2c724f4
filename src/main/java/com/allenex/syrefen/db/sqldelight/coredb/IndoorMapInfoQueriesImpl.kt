/*
 * Reads and writes the indoorMapInfo table, keyed by server id, event and content locale. The
 * three selects differ only in their WHERE text and bound values. Each one builds a Select that
 * puts a fixed six-column list in front of that text, and infoMapper turns those columns into the
 * caller's mapper arguments. All selects register on one shared list, which both writes notify, so
 * any insert or delete re-runs every live select whatever rows it touched.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfoQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapInfoQueriesImpl(private val driver: SqlDriver) : TransacterImpl(driver), IndoorMapInfoQueries {
  private val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Indexes follow the column order in Select.execute, so changing one needs the other. Only
   * imagePath (index 3) may be NULL. Width and height come back as Long and are narrowed with
   * toInt.
   */
  private fun <T : Any> infoMapper(mapper: (Long, Long, String, String?, Int, Int) -> T): (SqlCursor) -> T = { cursor ->
    mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getString(2)!!, cursor.getString(3),
        cursor.getLong(4)!!.toInt(), cursor.getLong(5)!!.toInt())
  }

  override fun <T : Any> selectByEvent(eventId: Long, serverId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T): Query<T> =
      Select(-1136578312, 3, "WHERE eventId = ?1 AND serverId = ?2 AND contentLocale = ?3", infoMapper(mapper)) {
        bindLong(1, eventId)
        bindLong(2, serverId)
        bindString(3, contentLocale)
      }

  override fun <T : Any> selectByServerId(serverId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T): Query<T> =
      Select(1532040527, 2, "WHERE serverId = ?1 AND contentLocale = ?2", infoMapper(mapper)) {
        bindLong(1, serverId)
        bindString(2, contentLocale)
      }

  /**
   * Same filter and bindings as selectByEvent with an ORDER BY added; its own identifier keeps the
   * driver from keying two different SQL texts the same way.
   */
  override fun <T : Any> selectByEventOrdered(eventId: Long, serverId: Long, contentLocale: String,
      mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T): Query<T> =
      Select(-672401875, 3, "WHERE eventId = ?1 AND serverId = ?2 AND contentLocale = ?3 ORDER BY serverId", infoMapper(mapper)) {
        bindLong(1, eventId)
        bindLong(2, serverId)
        bindString(3, contentLocale)
      }

  override fun deleteByServerId(serverId: Long, contentLocale: String) {
    driver.execute(808514640, "DELETE FROM indoorMapInfo WHERE serverId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, serverId)
      bindString(2, contentLocale)
    }
    notifyQueries(808514640) { queries }
  }

  override fun insert(indoorMapInfo: IndoorMapInfo2) {
    // No column list is given, so binds must follow the table's own column order: serverId,
    // eventId, contentLocale, imagePath, width, height.
    driver.execute(-1480939371, "INSERT OR REPLACE INTO indoorMapInfo VALUES (?, ?, ?, ?, ?, ?)", 6) {
      bindLong(1, indoorMapInfo.serverId)
      bindLong(2, indoorMapInfo.eventId)
      bindString(3, indoorMapInfo.contentLocale)
      bindString(4, indoorMapInfo.imagePath)
      bindLong(5, indoorMapInfo.width.toLong())
      bindLong(6, indoorMapInfo.height.toLong())
    }
    notifyQueries(-1480939371) { queries }
  }

  /**
   * identifier is the driver's key for this statement, and argCount must match the number of
   * parameters that binder sets.
   */
  private inner class Select<out T : Any>(
    private val identifier: Int,
    private val argCount: Int,
    private val where: String,
    mapper: (SqlCursor) -> T,
    private val binder: SqlPreparedStatement.() -> Unit
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(identifier,
        "SELECT serverId, eventId, contentLocale, imagePath, width, height FROM indoorMapInfo $where",
        argCount, binder)

    override fun toString(): String = "IndoorMapInfo.sq:select"
  }
}
