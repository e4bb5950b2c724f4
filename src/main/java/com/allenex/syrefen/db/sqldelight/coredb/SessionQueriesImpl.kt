/*
 * Reads and writes rows of the session table through a SqlDriver and keeps dependent observable
 * queries up to date. Each select method wraps a private inner Query subclass, which registers
 * itself in one of the copy-on-write listener lists and binds its stored arguments every time
 * execute runs. Each write runs one SQL statement and then calls notifyQueries with listener lists
 * from this class and from the category, list, custom, dev and schedule query groups on the shared
 * CoreDatabase. Those groups also read the session table and must re-run after a change. Column
 * values pass through the session and favorite adapters in both directions, so stored Longs and
 * Strings match the encoded arguments used in comparisons.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.FavoriteSession
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionQueries
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

/**
 * Needs the owning CoreDatabase for its column adapters and for the other query groups whose
 * listener lists are notified after each write; inheriting TransacterImpl with the same driver
 * provides notifyQueries and transactions.
 */
internal class SessionQueriesImpl(
  private val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionQueries {
  /**
   * Each list holds the live Query objects of one select kind; a Query built below joins its list
   * and is re-run when a write notifies that list, and the copy-on-write lists let listeners
   * change while a notification walks them.
   */
  val favoriteSessionAlarmQueries: MutableList<Query<*>> = copyOnWriteList()

  val sessionListQueries: MutableList<Query<*>> = copyOnWriteList()

  val daysQueries: MutableList<Query<*>> = copyOnWriteList()

  val firstSessionOfDayQueries: MutableList<Query<*>> = copyOnWriteList()

  val firstReportOfDayQueries: MutableList<Query<*>> = copyOnWriteList()

  val sessionSummaryQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The SQL has no DISTINCT, so one date comes back per matching session; three sessions on one
   * date yield that date three times. The !! throws if a row's startDate is null.
   */
  override fun selectDays(eventId: Long, locale: String): Query<Date> = Days(eventId, locale) { cursor
      ->
    database.sessionAdapter().dateAdapter().decode(cursor.getLong(0)!!)
  }

  /**
   * Cursor columns 0 to 5 follow the SELECT order in FavoriteSessionAlarm, so the mapper's
   * parameters must stay in that order; the two dates are decoded with different adapters, local
   * and UTC.
   */
  override fun <T : Any> selectFavoriteSessionAlarmMapped(
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    sessionStyleReport: SessionStyle,
    sessionStyleEvent: SessionStyle,
    mapper: (
      title: String,
      startDate: Date,
      startDateUtc: Date,
      contentLocale: String,
      eventId: Long,
      entityId: Long
    ) -> T
  ): Query<T> = FavoriteSessionAlarm(deviceId, favoriteTypeSession, sessionStyleReport,
      sessionStyleEvent) { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.sessionAdapter().dateAdapter().decode(cursor.getLong(1)!!),
      database.sessionAdapter().utcDateAdapter().decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  /**
   * Wraps the mapped variant with a mapper that builds FavoriteSession.Impl from the six columns
   * in select order.
   */
  override fun selectFavoriteSessionAlarm(
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    sessionStyleReport: SessionStyle,
    sessionStyleEvent: SessionStyle
  ): Query<FavoriteSession> = selectFavoriteSessionAlarmMapped(deviceId, favoriteTypeSession,
      sessionStyleReport, sessionStyleEvent) { title, startDate, startDateUtc, contentLocale, eventId,
      entityId ->
    FavoriteSession.Impl(title, startDate, startDateUtc, contentLocale, eventId, entityId)
  }

  /**
   * The decoded value is the earliest UTC start at or after day, with no upper bound, so a day
   * with no sessions returns a later day's start, and no rows means an empty result.
   */
  override fun selectFirstSessionOfDayStartDateUtc(
    eventId: Long,
    locale: String,
    day: Date
  ): Query<Date> = FirstSessionOfDayStartDateUtc(eventId, locale, day) { cursor ->
    database.sessionAdapter().utcDateAdapter().decode(cursor.getLong(0)!!)
  }

  /**
   * Same search as selectFirstSessionOfDayStartDateUtc, narrowed to sessions whose style encodes
   * equal to sessionReportStyle.
   */
  override fun selectFirstReportOfDayStartDateUtc(
    eventId: Long,
    locale: String,
    day: Date,
    sessionReportStyle: SessionStyle
  ): Query<Date> = FirstReportOfDayStartDateUtc(eventId, locale, day, sessionReportStyle) { cursor ->
    database.sessionAdapter().utcDateAdapter().decode(cursor.getLong(0)!!)
  }

  override fun insert(session: Session) {
    // INSERT OR REPLACE with unnamed positional VALUES, so the 15 bindings must follow the table's
    // column order; a row that collides on a key is replaced instead of failing.
    driver.execute(-1798340971, """
    |INSERT OR REPLACE INTO session VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
      bindString(1, session.id)
      bindLong(2, session.serverId)
      bindLong(3, session.eventId)
      bindString(4, session.contentLocale)
      bindString(5, session.title)
      // Local and UTC start dates use separate adapters, and the lookups below compare against the
      // UTC encoding.
      bindLong(6, database.sessionAdapter().dateAdapter().encode(session.startDate))
      bindLong(7, database.sessionAdapter().utcDateAdapter().encode(session.startDateUtc))
      bindLong(8, database.sessionAdapter().rangeAdapter().encode(session.range))
      bindLong(9, database.sessionAdapter().categoryTypeAdapter().encode(session.categoryType))
      bindString(10, session.icon)
      bindString(11, session.room)
      bindString(12, session.content)
      bindString(13, session.description)
      bindString(14, database.sessionAdapter().sessionStyleAdapter().encode(session.style))
      // The boolean is stored as a Long through its adapter.
      bindLong(15, database.sessionAdapter().booleanAdapter().encode(session.isVisible))
    }
    // Every query group that reads sessions is notified, whatever row changed, so open lists,
    // counts, schedules and alarms all re-run after an insert.
    notifyQueries(-1798340971) {
      favoriteSessionAlarmQueries + daysQueries + firstSessionOfDayQueries +
          firstReportOfDayQueries +
          database.customQueries.customSessionQueries +
          database.categoryQueries.categorySessionQueries +
          database.categoryQueries.categoryListQueries +
          database.categoryQueries.categoryCountQueries +
          database.categoryQueries.categoryDayQueries +
          database.categoryQueries.categoryReportQueries +
          database.listQueries.listSessionQueries +
          database.listQueries.listFavoriteQueries +
          database.listQueries.listDayQueries +
          database.listQueries.listReportQueries +
          database.listQueries.listSearchQueries +
          database.listQueries.listCountQueries +
          database.devQueries.devSessionQueries +
          database.scheduleQueries.scheduleSessionQueries +
          database.scheduleQueries.scheduleDayQueries +
          database.scheduleQueries.scheduleReportQueries +
          database.scheduleQueries.scheduleFavoriteQueries +
          database.scheduleQueries.scheduleCountQueries
    }
  }

  override fun deleteAll(eventId: Long, locale: String) {
    // Removes every session of one event in one content locale, leaving other locales of the same
    // event alone.
    driver.execute(1072004762, """
    |DELETE FROM session
    |WHERE session.eventId = ?1
    |AND session.contentLocale = ?2
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    // Uses the same listener set as insert, since a bulk delete can change any session-derived
    // result.
    notifyQueries(1072004762) {
      favoriteSessionAlarmQueries + daysQueries + firstSessionOfDayQueries +
          firstReportOfDayQueries +
          database.customQueries.customSessionQueries +
          database.categoryQueries.categorySessionQueries +
          database.categoryQueries.categoryListQueries +
          database.categoryQueries.categoryCountQueries +
          database.categoryQueries.categoryDayQueries +
          database.categoryQueries.categoryReportQueries +
          database.listQueries.listSessionQueries +
          database.listQueries.listFavoriteQueries +
          database.listQueries.listDayQueries +
          database.listQueries.listReportQueries +
          database.listQueries.listSearchQueries +
          database.listQueries.listCountQueries +
          database.devQueries.devSessionQueries +
          database.scheduleQueries.scheduleSessionQueries +
          database.scheduleQueries.scheduleDayQueries +
          database.scheduleQueries.scheduleReportQueries +
          database.scheduleQueries.scheduleFavoriteQueries +
          database.scheduleQueries.scheduleCountQueries
    }
  }

  override fun deleteAllExcept(
    eventId: Long,
    locale: String,
    sessionsToKeep: Collection<Long>
  ) {
    // Kept ids are bound after the two fixed parameters, starting at ?3.
    val sessionsToKeepIndexes = createArguments(count = sessionsToKeep.size, offset = 3)
    // The statement identifier is null because the SQL text changes with the number of kept ids,
    // so no single cached statement fits; the parameter count grows with it, for example two kept
    // ids give four parameters and the clause NOT IN (?3, ?4).
    driver.execute(null, """
    |DELETE FROM session
    |WHERE session.eventId = ?1
    |AND session.contentLocale = ?2
    |AND session.serverId NOT IN $sessionsToKeepIndexes
    """.trimMargin(), 2 + sessionsToKeep.size) {
      bindLong(1, eventId)
      bindString(2, locale)
      // Binding index 3 + index matches the ?3 offset used to build the placeholder list, so each
      // kept serverId lands on its own placeholder.
      sessionsToKeep.forEachIndexed { index, session_ ->
        bindLong(3 + index, session_)
      }
    }
    notifyQueries(-1604938669) {
      favoriteSessionAlarmQueries + daysQueries + firstSessionOfDayQueries +
          firstReportOfDayQueries +
          database.customQueries.customSessionQueries +
          database.categoryQueries.categorySessionQueries +
          database.categoryQueries.categoryListQueries +
          database.categoryQueries.categoryCountQueries +
          database.categoryQueries.categoryDayQueries +
          database.categoryQueries.categoryReportQueries +
          database.listQueries.listSessionQueries +
          database.listQueries.listFavoriteQueries +
          database.listQueries.listDayQueries +
          database.listQueries.listReportQueries +
          database.listQueries.listSearchQueries +
          database.listQueries.listCountQueries +
          database.devQueries.devSessionQueries +
          database.scheduleQueries.scheduleSessionQueries +
          database.scheduleQueries.scheduleDayQueries +
          database.scheduleQueries.scheduleReportQueries +
          database.scheduleQueries.scheduleFavoriteQueries +
          database.scheduleQueries.scheduleCountQueries
    }
  }

  /**
   * The deviceId, type and isDeleted = 0 checks sit in the JOIN condition, so only sessions that
   * this device has favorited with that type, and not deleted, are returned; the WHERE then keeps
   * only the two given styles.
   */
  private inner class FavoriteSessionAlarm<out T : Any>(
    private val deviceId: String,
    private val favoriteTypeSession: FavoriteType,
    private val sessionStyleReport: SessionStyle,
    private val sessionStyleEvent: SessionStyle,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteSessionAlarmQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1973906445, """
    |SELECT
    |  session.title,
    |  session.startDate,
    |  session.startDateUtc,
    |  session.contentLocale,
    |  favorite.eventId,
    |  favorite.entityId
    |FROM session
    |JOIN favorite
    |  ON favorite.entityId = session.serverId
    |  AND favorite.deviceId = ?1
    |  AND favorite.type = ?2
    |  AND favorite.isDeleted = 0
    |WHERE session.style = ?3
    |OR session.style = ?4
    """.trimMargin(), 4) {
      bindString(1, deviceId)
      // The favorite type is encoded with the favorite table's adapter, while both styles use the
      // session adapter, each matching the column it is compared with.
      bindString(2, database.favoriteAdapter().favoriteTypeAdapter().encode(favoriteTypeSession))
      bindString(3, database.sessionAdapter().sessionStyleAdapter().encode(sessionStyleReport))
      bindString(4, database.sessionAdapter().sessionStyleAdapter().encode(sessionStyleEvent))
    }

    /**
     * The label names this query in the Query's string form.
     */
    override fun toString(): String = "Session.sq:favoriteSessionAlarm"
  }

  /**
   * Arguments are held in fields so each re-execution after a notification binds the same event
   * and locale again.
   */
  private inner class Days<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(daysQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1602030797, """
    |SELECT session.startDate FROM session
    |WHERE session.eventId = ?1
    |AND session.contentLocale = ?2
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }

    override fun toString(): String = "Session.sq:days"
  }

  private inner class FirstSessionOfDayStartDateUtc<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val day: Date,
    mapper: (SqlCursor) -> T
  ) : Query<T>(firstSessionOfDayQueries, mapper) {
    /**
     * LIMIT 1 after the ascending sort gives at most one row, the earliest UTC start that is not
     * before the given day.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1831360183, """
    |SELECT session.startDateUtc FROM session
    |WHERE session.eventId = ?1
    |AND session.contentLocale = ?2
    |AND session.startDateUtc >= ?3
    |ORDER BY session.startDateUtc ASC LIMIT 1
    """.trimMargin(), 3) {
      bindLong(1, eventId)
      bindString(2, locale)
      // The day is encoded with the same UTC adapter that insert uses for startDateUtc, so the >=
      // comparison runs on matching Long values.
      bindLong(3, database.sessionAdapter().utcDateAdapter().encode(day))
    }

    override fun toString(): String = "Session.sq:firstSessionOfDayStartDateUtc"
  }

  private inner class FirstReportOfDayStartDateUtc<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val day: Date,
    private val sessionReportStyle: SessionStyle,
    mapper: (SqlCursor) -> T
  ) : Query<T>(firstReportOfDayQueries, mapper) {
    /**
     * Like FirstSessionOfDayStartDateUtc but with an extra style filter, and registered in
     * firstReportOfDayQueries so notifications for it stay separate.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1970728561, """
    |SELECT session.startDateUtc FROM session
    |WHERE session.eventId = ?1
    |AND session.contentLocale = ?2
    |AND session.startDateUtc >= ?3
    |AND session.style = ?4
    |ORDER BY session.startDateUtc ASC LIMIT 1
    """.trimMargin(), 4) {
      bindLong(1, eventId)
      bindString(2, locale)
      bindLong(3, database.sessionAdapter().utcDateAdapter().encode(day))
      // The style is compared as its adapter-encoded string, the same encoding insert writes for
      // column 14.
      bindString(4, database.sessionAdapter().sessionStyleAdapter().encode(sessionReportStyle))
    }

    override fun toString(): String = "Session.sq:firstReportOfDayStartDateUtc"
  }
}
