/*
 * Reads and writes the advertisementLocation table, which gives each advertisement of an event its
 * location ids in a set order. selectByAdvertisements joins the advertisement table to take the
 * content locale and keep only that locale's advertisements. deleteByEvent and insert write, then
 * notify the one list of live select queries so they re-run. Every value binds as a plain Long or
 * String, so the class needs only the driver and no adapter.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import com.allenex.syrefen.db.sqldelight.AdvertisementLocationQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AdvertisementLocationQueriesImpl(private val driver: SqlDriver) : TransacterImpl(driver),
    AdvertisementLocationQueries {
  private val selectByAdvertisementsQueries: MutableList<Query<*>> = copyOnWriteList()

  /** The locations of the given advertisements in their order; the locale is the advertisement's. */
  override fun <T : Any> selectByAdvertisements(advertisementIds: Collection<Long>, eventId: Long, contentLocale: String,
      mapper: (eventId: Long, content_locale: String, advertisementId: Long, locationId: Long) -> T): Query<T> =
      SelectByAdvertisements(advertisementIds, eventId, contentLocale) { cursor ->
        mapper(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!)
      }

  override fun deleteByEvent(eventId: Long) {
    driver.execute(-316542787, "DELETE FROM advertisementLocation WHERE eventId = ?1", 1) {
      bindLong(1, eventId)
    }
    notifyQueries(-316542787) { selectByAdvertisementsQueries }
  }

  override fun insert(advertisementLocation: AdvertisementLocation) {
    // The primary key covers all four columns, so REPLACE only replaces an identical row; the same
    // location under another locationOrder becomes a second row.
    driver.execute(1893021548, "INSERT OR REPLACE INTO advertisementLocation VALUES (?, ?, ?, ?)", 4) {
      bindLong(1, advertisementLocation.eventId)
      bindLong(2, advertisementLocation.advertisementId)
      bindLong(3, advertisementLocation.locationId)
      bindLong(4, advertisementLocation.locationOrder.toLong())
    }
    notifyQueries(1893021548) { selectByAdvertisementsQueries }
  }

  private inner class SelectByAdvertisements<out T : Any>(
    private val advertisementIds: Collection<Long>,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByAdvertisementsQueries, mapper) {
    override fun execute(): SqlCursor {
      // createArguments(n, 3) numbers the id placeholders from ?3, after event and locale, and the
      // argument count is 2 + n to match. Example: ids [7, 3] give (?3, ?4), bound as ?3 = 7 and
      // ?4 = 3; the rows still come back by ascending advertisement id, then locationOrder, not in
      // the collection's order.
      val advertisementIdsIndexes = createArguments(advertisementIds.size, 3)
      // The SQL text changes with the number of ids, so the identifier is null and the driver
      // prepares a fresh statement each run.
      return driver.executeQuery(null, """
      |SELECT advertisementLocation.eventId, advertisement.contentLocale,
      |advertisementLocation.advertisementId, advertisementLocation.locationId
      |FROM advertisementLocation
      |JOIN advertisement ON advertisement.serverId = advertisementLocation.advertisementId
      |  AND advertisement.eventId = advertisementLocation.eventId
      |WHERE advertisementLocation.eventId = ?1
      |AND advertisement.contentLocale = ?2
      |AND advertisementLocation.advertisementId IN $advertisementIdsIndexes
      |ORDER BY advertisementLocation.advertisementId, advertisementLocation.locationOrder
      """.trimMargin(), 2 + advertisementIds.size) {
        bindLong(1, eventId)
        bindString(2, contentLocale)
        advertisementIds.forEachIndexed { index, id -> bindLong(index + 3, id) }
      }
    }

    override fun toString(): String = "AdvertisementLocation.sq:selectByAdvertisements"
  }
}
