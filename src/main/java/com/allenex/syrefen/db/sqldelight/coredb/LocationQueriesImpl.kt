/*
 * Writes the location table and lists the location names of an event in one content locale.
 * Statements pass a null identifier to the driver. Writes still notify the shared queries list
 * under their own numbers, so the names query re-runs.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.Location2
import com.allenex.syrefen.db.sqldelight.LocationQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.db.SqlDriver

internal class LocationQueriesImpl(private val driver: SqlDriver) : TransacterImpl(driver), LocationQueries {
  override fun deleteByEvent(eventId: Long, contentLocale: String) {
    driver.execute(null, "DELETE FROM location WHERE eventId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }
    notifyQueries(-260011959) { queries }
  }

  override fun insert(location: Location2) {
    // Binds follow the table column order. The nullable sortOrder and capacity are widened to
    // Long, and null stays NULL through the safe call.
    driver.execute(null, "INSERT OR REPLACE INTO location VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 10) {
      bindString(1, location.id)
      bindLong(2, location.serverId)
      bindLong(3, location.eventId)
      bindString(4, location.contentLocale)
      bindString(5, location.name)
      bindLong(6, location.sortOrder?.toLong())
      bindLong(7, location.groupId)
      bindLong(8, location.parentId)
      bindLong(9, location.capacity?.toLong())
      bindLong(10, location.pinId)
    }
    notifyQueries(-2003837018) { queries }
  }

  /**
   * Initialized when the instance is built, before any method can run, so its place after the
   * methods does not matter.
   */
  private val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * In SQLite, NULLs sort first in ascending order, so locations without a sortOrder come before
   * the rest, with ties broken by name.
   */
  override fun names(eventId: Long, contentLocale: String): Query<String> = object : Query<String>(queries, { it.getString(0)!! }) {
    override fun execute() = driver.executeQuery(null,
        "SELECT name FROM location WHERE eventId = ?1 AND contentLocale = ?2 ORDER BY sortOrder, name", 2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }
  }
}
