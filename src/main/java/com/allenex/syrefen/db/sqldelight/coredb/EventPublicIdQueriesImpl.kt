/*
 * Stores and reads one public id per event in the eventPublicId table. Every Query built by
 * selectPublicId shares selectPublicIdQueries, and insert passes that list to notifyQueries after
 * its write, so listeners of those queries are told to re-run the SELECT.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.EventPublicId
import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class EventPublicIdQueriesImpl(private val driver: SqlDriver) : TransacterImpl(driver), EventPublicIdQueries {
  private val selectPublicIdQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun selectPublicId(eventId: Long): Query<String> = SelectPublicId(eventId) { cursor ->
    cursor.getString(0)!!
  }

  /** An event keeps one public id; a new one replaces the old. */
  override fun insert(eventPublicId: EventPublicId) {
    // The statement names no columns, so eventId goes to ?1 and publicId to ?2 in the table's own
    // column order.
    driver.execute(1208744263, "INSERT OR REPLACE INTO eventPublicId VALUES (?1, ?2)", 2) {
      bindLong(1, eventPublicId.eventId)
      bindString(2, eventPublicId.publicId)
    }
    notifyQueries(1208744263) { selectPublicIdQueries }
  }

  private inner class SelectPublicId<out T : Any>(
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectPublicIdQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-2002158127,
        "SELECT publicId FROM eventPublicId WHERE eventId = ?1", 1) {
      bindLong(1, eventId)
    }

    override fun toString(): String = "EventPublicId.sq:selectPublicId"
  }
}
