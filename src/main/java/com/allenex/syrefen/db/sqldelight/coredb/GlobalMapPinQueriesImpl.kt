/*
 * Reads and writes global map pins through a SQLDelight driver. Callers get a Query from
 * globalPins or globalPin and supply a mapper that receives each cursor row as typed columns. The
 * inner query classes run their SQL on execute and register listeners in one of two copy-on-write
 * lists. After changing the globalMapPin table, save and deleteAll call notifyQueries with both
 * lists, taken from the database's globalMapPinQueries instance, so live pin queries re-run after
 * each write. Colors are stored as Long values and converted through the database's color adapter.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.GlobalMapPinQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class GlobalMapPinQueriesImpl(
  private val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), GlobalMapPinQueries {
  /**
   * Listener list for GlobalPins queries; because it is copy-on-write, notification can iterate
   * over it while queries are added or removed.
   */
  private val pinsQueries: MutableList<Query<*>> = copyOnWriteList()

  private val pinQueries: MutableList<Query<*>> = copyOnWriteList()

  val globalPinQueries: List<Query<*>>
    get() = pinQueries

  val globalPinsQueries: List<Query<*>>
    get() = pinsQueries

  /**
   * Cursor columns 0 to 9 follow the SELECT order in GlobalPins; the first five columns and color
   * are asserted non-null, while title, text, icon and locationId stay nullable, and locationId is
   * null when the LEFT JOIN finds no location.
   */
  override fun <T : Any> globalPins(
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long?
    ) -> T
  ): Query<T> = GlobalPins(eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      database.globalMapPinAdapter.colorAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)
    )
  }

  /**
   * Uses the same column mapping as globalPins, except that locationId is asserted non-null
   * because GlobalPin uses an inner JOIN, so each returned row has a matching location.
   */
  override fun <T : Any> globalPin(
    serverId: Long,
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long
    ) -> T
  ): Query<T> = GlobalPin(serverId, eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      database.globalMapPinAdapter.colorAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)!!
    )
  }

  /**
   * Binds nine values in table column order, with color encoded to a Long; with INSERT OR REPLACE,
   * a row that conflicts on a key is overwritten instead of causing a failure.
   */
  override fun save(globalMapPin: GlobalMapPin2) {
    driver.execute(1889385903, """
        |INSERT OR REPLACE INTO globalMapPin VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
	    bindLong(1, globalMapPin.serverId)
	    bindLong(2, globalMapPin.eventId)
	    bindString(3, globalMapPin.locale)
	    bindDouble(4, globalMapPin.latitude)
	    bindDouble(5, globalMapPin.longitude)
	    bindString(6, globalMapPin.title)
	    bindString(7, globalMapPin.text)
	    bindString(8, globalMapPin.icon)
	    bindLong(9, database.globalMapPinAdapter.colorAdapter.encode(globalMapPin.color))
    }
    notifyQueries(1889385903, {database.globalMapPinQueries.globalPinsQueries + database.globalMapPinQueries.globalPinQueries})
  }

  override fun deleteAll(eventId: Long, locale: String) {
    driver.execute(-47846652, """DELETE FROM globalMapPin WHERE eventId = ?1 AND contentLocale = ?2""", 2) {
	    bindLong(1, eventId)
	    bindString(2, locale)
    }
    notifyQueries(-47846652, {database.globalMapPinQueries.globalPinsQueries + database.globalMapPinQueries.globalPinQueries})
  }

  private inner class GlobalPins<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(pinsQueries, mapper) {
    /**
     * How the filters play out: a pin with no location rows returns once, with locationId null; a
     * pin whose location rows are all in another locale fails every branch of the last condition
     * and is dropped; two location rows in the requested locale give two result rows for that pin.
     */
    override fun execute(): SqlCursor = driver.executeQuery(188808819, """
    |SELECT
    |globalMapPin.serverId,
    |globalMapPin.eventId,
    |globalMapPin.contentLocale,
    |globalMapPin.latitude,
    |globalMapPin.longitude,
    |globalMapPin.title,
    |globalMapPin.text,
    |globalMapPin.icon,
    |globalMapPin.color,
    |location.serverId AS locationId
    |FROM globalMapPin
    |LEFT JOIN location
    |    ON location.pinId = globalMapPin.serverId
    |WHERE globalMapPin.eventId = ?1
    |AND globalMapPin.contentLocale = ?2
    |AND (location.contentLocale IS NULL OR location.contentLocale = ?2)
  """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }

    override fun toString(): String = "GlobalMapPin.sq:globalPins"
  }

  /**
   * Looks up one pin by serverId within an event and locale and listens on pinQueries, which save
   * and deleteAll notify along with pinsQueries.
   */
  private inner class GlobalPin<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(pinQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(698827264, """
    |SELECT
    |globalMapPin.serverId,
    |globalMapPin.eventId,
    |globalMapPin.contentLocale,
    |globalMapPin.latitude,
    |globalMapPin.longitude,
    |globalMapPin.title,
    |globalMapPin.text,
    |globalMapPin.icon,
    |globalMapPin.color,
    |location.serverId AS locationId
    |FROM globalMapPin
    |JOIN location
    |    ON location.pinId = globalMapPin.serverId
    |WHERE globalMapPin.serverId = ?1
    |AND globalMapPin.eventId = ?2
    |AND globalMapPin.contentLocale = ?3
    |AND (location.contentLocale IS NULL OR location.contentLocale = ?3)
  """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, locale)
    }

    override fun toString(): String = "GlobalMapPin.sq:globalPin"
  }
}
