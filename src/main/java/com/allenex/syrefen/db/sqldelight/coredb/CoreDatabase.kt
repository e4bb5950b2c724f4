/*
 * Implements Database on one SqlDriver: it builds the query object of each table, keeps the column
 * adapters those objects read back through it, and holds the lists of live queries that writes
 * notify. DatabaseHolder supplies the adapters, and Schema creates every table of a new database.
 * Query objects that encode or decode through adapters get this instance, the others only the
 * driver. CoreDatabase itself extends TransacterImpl on the same driver, and notifyQueries called
 * inside a transaction waits for it to end before queries re-run.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.Session
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The core database on one driver: the query objects of each table, the column adapters they
 * encode and decode with, and the live-query lists that writes notify.
 */
internal class CoreDatabase(
  driver: SqlDriver,
  private val advertisementAdapter: Advertisement2.Adapter,
  val globalMapPinAdapter: GlobalMapPin2.Adapter,
  val indoorMapPinAdapter: IndoorMapPin2.IndoorMapPinAdapters,
  private val sessionAdapter: Session.Adapter,
  private val favoriteAdapter: FavoriteType.Adapter,
  val attendeeAdapter: Attendee2.Adapter
) : TransacterImpl(driver), Database {
  /**
   * Built in declaration order while this object is still under construction: they receive this
   * before promotionQueries and the other lists below are set, so they may read those only from
   * their methods, never in their constructors or initializers.
   */
  override val advertisementQueries = AdvertisementQueriesImpl(this, driver)
  override val advertisementLocationQueries = AdvertisementLocationQueriesImpl(driver)
  override val attendeeQueries = AttendeeQueriesImpl(this, driver)
  override val eventsQueries = EventPublicIdQueriesImpl(driver)
  override val globalMapQueries = GlobalMapQueriesImpl(this, driver)
  override val globalMapPinQueries = GlobalMapPinQueriesImpl(this, driver)
  override val indoorMapQueries = IndoorMapQueriesImpl(driver)
  override val indoorMapInfoQueries = IndoorMapInfoQueriesImpl(driver)
  override val indoorMapPinQueries = IndoorMapPinQueriesImpl(this, driver)
  override val locationQueries = LocationQueriesImpl(driver)
  override val sessionQueries = SessionQueriesImpl(this, driver)
  override val sessionListQueries = SessionListQueriesImpl(this, driver)

  /**
   * Created once per database, so every query object reached through this instance shares the same
   * lists.
   */
  private val promotionQueries = PromotionQueries()
  private val eventQueries = EventQueries()
  val customQueries = CustomQueries()
  val categoryQueries = CategoryQueries()
  val listQueries = ListQueries()
  val devQueries = DevQueries()
  val scheduleQueries = ScheduleQueries()

  /**
   * Getters for the private adapters and lists; the public ones, such as attendeeAdapter, are read
   * as properties.
   */
  fun getAdvertisementAdapter() = advertisementAdapter
  fun sessionAdapter() = sessionAdapter
  fun favoriteAdapter() = favoriteAdapter
  fun getPromotionQueries() = promotionQueries
  fun getEventQueries() = eventQueries

  /**
   * Reports version 1 to the driver, which uses it to choose between create and migrate.
   */
  object Schema : SqlDriver.Schema {
    override val version = 1

    /**
     * Content tables are keyed by (serverId, eventId, contentLocale), or by the text id entityId
     * builds as "eventId:locale:serverId", so each locale has its own row. The favorite key
     * (entityId, deviceId, type) allows one row per device and starred item, and unstarring sets
     * isDeleted rather than deleting it. The session column "range" is quoted because RANGE is an
     * SQL keyword.
     */
    override fun create(driver: SqlDriver) {
      // Each statement runs once, with a null identifier, after trimMargin strips the leading
      // spaces and '|' from continuation lines; the first line of each string has no margin and
      // stays as is. SELECT * readers and INSERT ... VALUES writers go by position, so the
      // attendee column order must stay what attendeeRow and insert expect.
      listOf(
          """CREATE TABLE advertisement (id TEXT NOT NULL PRIMARY KEY, serverId INTEGER NOT NULL,
            |eventId INTEGER NOT NULL, type TEXT, title TEXT, startDate INTEGER NOT NULL,
            |endDate INTEGER NOT NULL, imageUrl TEXT NOT NULL, url TEXT, isEnabled INTEGER NOT NULL,
            |backgroundColor INTEGER, placement TEXT NOT NULL, text TEXT, contentLocale TEXT NOT NULL,
            |action TEXT NOT NULL, textColor INTEGER, buttonColor INTEGER)""",
          """CREATE TABLE attendee (uuid TEXT NOT NULL PRIMARY KEY, serverId INTEGER NOT NULL, firstName TEXT,
            |lastName TEXT, facebook TEXT, department TEXT, countryCode TEXT, photoUrl TEXT, twitter TEXT,
            |website TEXT, city TEXT, linkedIn TEXT, description TEXT, title TEXT, nickname TEXT, photoUrl2 TEXT,
            |phone TEXT, exhibitorAddress TEXT, exhibitorName TEXT, attendeePosition TEXT,
            |createdAt INTEGER NOT NULL, eventId INTEGER NOT NULL, accountId INTEGER NOT NULL,
            |attendeeRole TEXT NOT NULL, isRespondent INTEGER NOT NULL, isPublic INTEGER NOT NULL)""",
          "CREATE TABLE globalMap (eventId INTEGER NOT NULL PRIMARY KEY, type TEXT)",
          """CREATE TABLE globalMapPin (serverId INTEGER NOT NULL, eventId INTEGER NOT NULL,
            |contentLocale TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, title TEXT,
            |text TEXT, icon TEXT, color INTEGER NOT NULL, PRIMARY KEY (serverId, eventId, contentLocale))""",
          """CREATE TABLE advertisementLocation (eventId INTEGER NOT NULL, advertisementId INTEGER NOT NULL,
            |locationId INTEGER NOT NULL, locationOrder INTEGER NOT NULL,
            |PRIMARY KEY (eventId, advertisementId, locationId, locationOrder))""",
          """CREATE TABLE indoorMap (serverId INTEGER NOT NULL, eventId INTEGER NOT NULL,
            |contentLocale TEXT NOT NULL, mapId INTEGER NOT NULL, name TEXT, PRIMARY KEY (serverId, eventId, contentLocale))""",
          """CREATE TABLE indoorMapInfo (serverId INTEGER NOT NULL, eventId INTEGER NOT NULL,
            |contentLocale TEXT NOT NULL, imagePath TEXT, width INTEGER NOT NULL, height INTEGER NOT NULL,
            |PRIMARY KEY (serverId, eventId, contentLocale))""",
          """CREATE TABLE indoorMapPin (serverId INTEGER NOT NULL, eventId INTEGER NOT NULL,
            |contentLocale TEXT NOT NULL, mapId INTEGER NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL,
            |title TEXT, text TEXT, icon TEXT, color INTEGER NOT NULL, PRIMARY KEY (serverId, eventId, contentLocale))""",
          """CREATE TABLE location (id TEXT NOT NULL PRIMARY KEY, serverId INTEGER NOT NULL,
            |eventId INTEGER NOT NULL, contentLocale TEXT NOT NULL, name TEXT NOT NULL, sortOrder INTEGER,
            |groupId INTEGER, parentId INTEGER, capacity INTEGER, pinId INTEGER)""",
          """CREATE TABLE session (id TEXT NOT NULL PRIMARY KEY, serverId INTEGER NOT NULL,
            |eventId INTEGER NOT NULL, contentLocale TEXT NOT NULL, title TEXT NOT NULL,
            |startDate INTEGER NOT NULL, startDateUtc INTEGER NOT NULL, "range" INTEGER NOT NULL,
            |categoryType INTEGER NOT NULL, icon TEXT, room TEXT, content TEXT, description TEXT,
            |style TEXT NOT NULL, isVisible INTEGER NOT NULL)""",
          """CREATE TABLE favorite (entityId INTEGER NOT NULL, eventId INTEGER NOT NULL,
            |deviceId TEXT NOT NULL, type TEXT NOT NULL, isDeleted INTEGER NOT NULL DEFAULT 0,
            |PRIMARY KEY (entityId, deviceId, type))""",
          "CREATE TABLE eventPublicId (eventId INTEGER NOT NULL PRIMARY KEY, publicId TEXT NOT NULL)",
          """CREATE TABLE tag (serverId INTEGER NOT NULL, eventId INTEGER NOT NULL, contentLocale TEXT NOT NULL,
            |name TEXT NOT NULL, PRIMARY KEY (serverId, eventId, contentLocale))""",
          """CREATE TABLE sessionLink (eventId INTEGER NOT NULL, sessionId INTEGER NOT NULL, type TEXT NOT NULL,
            |entityId INTEGER NOT NULL, PRIMARY KEY (eventId, sessionId, type, entityId))""",
          """CREATE TABLE sessionAttachment (eventId INTEGER NOT NULL, sessionId INTEGER NOT NULL,
            |serverId INTEGER NOT NULL, title TEXT NOT NULL, mime TEXT, url TEXT, PRIMARY KEY (eventId, sessionId, serverId))"""
      ).forEach { driver.execute(null, it.trimMargin(), 0) }
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}

/*
 * Live-query lists of the advertisement and session readers (promotions, event ads, custom,
 * category, list, dev and schedule lists). Writes to advertisement and session notify them.
 */

internal class PromotionQueries {
  /**
   * Copy-on-write lists let a notification walk a snapshot while queries add or remove themselves.
   */
  private val selectAll: MutableList<Query<*>> = copyOnWriteList()
  /**
   * Typed as List, so callers see no add or remove.
   */
  fun getSelectAll(): List<Query<*>> = selectAll
}

internal class EventQueries {
  private val selectAdvertisements: MutableList<Query<*>> = copyOnWriteList()
  private val selectAdvertisementsCount: MutableList<Query<*>> = copyOnWriteList()
  private val selectAdvertisementById: MutableList<Query<*>> = copyOnWriteList()
  /**
   * Unlike the two getters below, returns the list as MutableList.
   */
  fun getSelectAdvertisements(): MutableList<Query<*>> = selectAdvertisements
  fun getSelectAdvertisementsCount(): List<Query<*>> = selectAdvertisementsCount
  fun getSelectAdvertisementById(): List<Query<*>> = selectAdvertisementById
}

internal class CustomQueries {
  val customSessionQueries: MutableList<Query<*>> = copyOnWriteList()
}

internal class CategoryQueries {
  val categorySessionQueries: MutableList<Query<*>> = copyOnWriteList()
  val categoryListQueries: MutableList<Query<*>> = copyOnWriteList()
  val categoryCountQueries: MutableList<Query<*>> = copyOnWriteList()
  val categoryDayQueries: MutableList<Query<*>> = copyOnWriteList()
  val categoryReportQueries: MutableList<Query<*>> = copyOnWriteList()
}

internal class ListQueries {
  val listSessionQueries: MutableList<Query<*>> = copyOnWriteList()
  val listFavoriteQueries: MutableList<Query<*>> = copyOnWriteList()
  val listDayQueries: MutableList<Query<*>> = copyOnWriteList()
  val listReportQueries: MutableList<Query<*>> = copyOnWriteList()
  val listSearchQueries: MutableList<Query<*>> = copyOnWriteList()
  val listCountQueries: MutableList<Query<*>> = copyOnWriteList()
}

internal class DevQueries {
  val devSessionQueries: MutableList<Query<*>> = copyOnWriteList()
}

internal class ScheduleQueries {
  val scheduleSessionQueries: MutableList<Query<*>> = copyOnWriteList()
  val scheduleDayQueries: MutableList<Query<*>> = copyOnWriteList()
  val scheduleReportQueries: MutableList<Query<*>> = copyOnWriteList()
  val scheduleFavoriteQueries: MutableList<Query<*>> = copyOnWriteList()
  val scheduleCountQueries: MutableList<Query<*>> = copyOnWriteList()
}
