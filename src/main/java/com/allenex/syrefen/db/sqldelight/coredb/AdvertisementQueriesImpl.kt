/*
 * Stores, reads and deletes advertisement rows through a SQL driver and maps between column values
 * and Kotlin types with the adapters exposed by the database object. The read path builds a query
 * whose listeners live in the event queries' advertisement list, so it is re-run when that list is
 * notified. Each write method runs its statement and then notifies four query lists, including
 * that one, so observers of any of them reload after an insert or delete.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

internal class AdvertisementQueriesImpl(private val database: CoreDatabase, private val driver: SqlDriver) : TransacterImpl(driver), AdvertisementQueries {
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position 0 to 5 in the order of the SELECT, so changing the column list
   * means changing these indexes too; serverId, imageUrl and startDate are asserted non-null, and
   * startDate is decoded from its stored long by the start date adapter.
   */
  override fun <T : Any> selectVisible(eventId: Long, locale: String,
      mapper: (serverId: Long, title: String?, text: String?, imageUrl: String, url: String?, startDate: Date) -> T): Query<T> =
      object : Query<T>(database.getEventQueries().getSelectAdvertisements(), { cursor ->
        mapper(cursor.getLong(0)!!, cursor.getString(1), cursor.getString(2), cursor.getString(3)!!, cursor.getString(4),
            database.getAdvertisementAdapter().getStartDateAdapter().decode(cursor.getLong(5)!!))
      }) {
        // The null identifier means the driver is given no key under which to cache this
        // statement; the numbered markers ?1 and ?2 take eventId and locale.
        override fun execute(): SqlCursor = driver.executeQuery(null, """
        |SELECT serverId, title, text, imageUrl, url, startDate FROM advertisement
        |WHERE eventId = ?1 AND contentLocale = ?2 AND isEnabled = 1 ORDER BY serverId
        """.trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, locale)
        }
      }

  override fun insert(advertisement: Advertisement2) {
    // VALUES has no column list, so the 17 bindings below must follow the table's column order
    // exactly; a row that conflicts with an existing key replaces it instead of failing.
    driver.execute(2083962180, """INSERT OR REPLACE INTO advertisement VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 17) {
          bindString(1, advertisement.getId())

          bindLong(2, advertisement.getServerId())

          bindLong(3, advertisement.getEventId())

          bindString(4, advertisement.getType())

          bindString(5, advertisement.getTitle())

          bindLong(6, database.getAdvertisementAdapter().getStartDateAdapter().encode(advertisement.getStartDate()))

          bindLong(7, database.getAdvertisementAdapter().getEndDateAdapter().encode(advertisement.getEndDate()))

          bindString(8, advertisement.getImageUrl())

          bindString(9, advertisement.getUrl())

          // The flag is stored as 1 or 0, matching the isEnabled = 1 filter in selectVisible.
          bindLong(10, if (advertisement.isEnabled()) 1L else 0L)

          // When the color is null no adapter runs and the column is bound to null; the text and
          // button colors below behave the same way.
          bindLong(11, advertisement.getBackgroundColor()?.let { database.getAdvertisementAdapter().getBackgroundColorAdapter().encode(it) })

          bindString(12, database.getAdvertisementAdapter().getPlacementAdapter().encode(advertisement.getPlacement()))

          bindString(13, advertisement.getText())

          bindString(14, advertisement.getContentLocale())

          bindString(15, database.getAdvertisementAdapter().getActionAdapter().encode(advertisement.getAction()))

          bindLong(16, advertisement.getTextColor()?.let { database.getAdvertisementAdapter().getTextColorAdapter().encode(it) })

          bindLong(17, advertisement.getButtonColor()?.let { database.getAdvertisementAdapter().getButtonColorAdapter().encode(it) })
        }
    // The same identifier as the insert statement is passed here, and the four lists notified are
    // the ones that read advertisement data.
    notifyQueries(2083962180) { database.getPromotionQueries().getSelectAll() + database.getEventQueries().getSelectAdvertisements() + database.getEventQueries().getSelectAdvertisementsCount() + database.getEventQueries().getSelectAdvertisementById() }
  }

  /**
   * Removes every row for the event and locale, whether enabled or not.
   */
  override fun deleteAll(eventId: Long, locale: String) {
    driver.execute(-409137781, """DELETE FROM advertisement
        |WHERE advertisement.eventId = ?1
        |AND advertisement.contentLocale = ?2""".trimMargin(), 2) {
          bindLong(1, eventId)

          bindString(2, locale)
        }
    notifyQueries(-409137781) { database.getPromotionQueries().getSelectAll() + database.getEventQueries().getSelectAdvertisements() + database.getEventQueries().getSelectAdvertisementsCount() + database.getEventQueries().getSelectAdvertisementById() }
  }

  override fun deleteAllExcept(
    eventId: Long,
    locale: String,
    advertisementsToKeep: Collection<Long>
  ) {
    // Builds the NOT IN placeholder list starting at index 3, since ?1 and ?2 are already taken by
    // eventId and locale.
    val advertisementsToKeepIndexes = createArguments(advertisementsToKeep.size, 3)
    // No identifier is passed, because the SQL text changes with the number of placeholders.
    driver.execute(null, """
    |DELETE FROM advertisement
    |WHERE advertisement.eventId = ?1
    |AND advertisement.contentLocale = ?2
    |AND advertisement.serverId NOT IN $advertisementsToKeepIndexes
    """.trimMargin(), advertisementsToKeep.size + 2) {
          bindLong(1, eventId)

          bindString(2, locale)

          // Each kept id goes at position index + 3; keeping 10 and 20 binds 10 at 3 and 20 at 4,
          // for a total of 4 parameters, matching size + 2.
          advertisementsToKeep.forEachIndexed { index, advertisementsToKeep_ ->
            bindLong(index + 3, advertisementsToKeep_)
          }
        }
    notifyQueries(-462853500) { database.getPromotionQueries().getSelectAll() + database.getEventQueries().getSelectAdvertisements() + database.getEventQueries().getSelectAdvertisementsCount() + database.getEventQueries().getSelectAdvertisementById() }
  }
}
