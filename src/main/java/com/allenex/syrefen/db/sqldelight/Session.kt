/*
 * Models an event's sessions, the kinds of favourite rows and the session queries. Session.Adapter
 * holds the six column adapters DatabaseHolder passes, by position, and hands them out through
 * plain getters. Session styles and favourite types are stored by enum name through
 * EnumColumnAdapter, so renaming a constant leaves rows already stored under the old name
 * undecodable.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * A session row of one event and content locale; [id] is its [entityId]. [range] is the length
 * in minutes.
 */
data class Session(
    val id: String,
    val serverId: Long,
    val eventId: Long,
    val contentLocale: String,
    val title: String,
    val startDate: Date,
    val startDateUtc: Date,
    val range: Int,
    val categoryType: Int,
    val icon: String?,
    val room: String?,
    val content: String?,
    val description: String?,
    val style: SessionStyle,
    val isVisible: Boolean
) {
  /**
   * Positions are startDate, startDateUtc, range, categoryType, style and isVisible;
   * DatabaseHolder passes DateColumnAdapter twice, IntColumnAdapter twice, an EnumColumnAdapter,
   * then BooleanColumnAdapter, which stores true as 1 and false as 0.
   */
  class Adapter(
      private val dateAdapter: ColumnAdapter<Date, Long>,
      private val utcDateAdapter: ColumnAdapter<Date, Long>,
      private val rangeAdapter: ColumnAdapter<Int, Long>,
      private val categoryTypeAdapter: ColumnAdapter<Int, Long>,
      private val sessionStyleAdapter: ColumnAdapter<SessionStyle, String>,
      private val booleanAdapter: ColumnAdapter<Boolean, Long>
  ) {
    fun dateAdapter() = dateAdapter
    fun utcDateAdapter() = utcDateAdapter
    fun rangeAdapter() = rangeAdapter
    fun categoryTypeAdapter() = categoryTypeAdapter
    fun sessionStyleAdapter() = sessionStyleAdapter
    fun booleanAdapter() = booleanAdapter
  }
}

enum class SessionStyle { EVENT, REPORT, FILLER }

enum class SessionAdvancedSettings { QUESTIONS, POLLS }

/** What a favorite row marks. */
enum class FavoriteType {
  /**
   * Stored by name in favorite.type; AttendeeQueriesImpl writes ATTENDEE there through this
   * adapter when an attendee is starred.
   */
  SESSION, ATTENDEE;

  class Adapter(private val favoriteTypeAdapter: ColumnAdapter<FavoriteType, String>) {
    fun favoriteTypeAdapter() = favoriteTypeAdapter
  }
}

/** A favorite session for its start alarm. */
interface FavoriteSession {
  val title: String
  val startDate: Date
  val startDateUtc: Date
  val contentLocale: String
  val eventId: Long
  val entityId: Long

  data class Impl(
      override val title: String,
      override val startDate: Date,
      override val startDateUtc: Date,
      override val contentLocale: String,
      override val eventId: Long,
      override val entityId: Long
  ) : FavoriteSession
}

interface SessionQueries : Transacter {
  fun selectDays(eventId: Long, locale: String): Query<Date>

  /**
   * The caller passes the favourite type and the two session styles the query filters on, rather
   * than the SQL fixing them; the mapper receives the same six values FavoriteSession holds.
   */
  fun <T : Any> selectFavoriteSessionAlarmMapped(
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    sessionStyleReport: SessionStyle,
    sessionStyleEvent: SessionStyle,
    mapper: (title: String, startDate: Date, startDateUtc: Date, contentLocale: String, eventId: Long, entityId: Long) -> T
  ): Query<T>

  fun selectFavoriteSessionAlarm(
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    sessionStyleReport: SessionStyle,
    sessionStyleEvent: SessionStyle
  ): Query<FavoriteSession>

  fun selectFirstSessionOfDayStartDateUtc(eventId: Long, locale: String, day: Date): Query<Date>

  fun selectFirstReportOfDayStartDateUtc(eventId: Long, locale: String, day: Date, sessionReportStyle: SessionStyle): Query<Date>

  fun insert(session: Session)

  /**
   * Drops every session of the event in one locale, whereas deleteAllExcept keeps the listed
   * server ids.
   */
  fun deleteAll(eventId: Long, locale: String)

  /** Deletes the event's sessions of this locale whose server ids are not kept. */
  fun deleteAllExcept(eventId: Long, locale: String, sessionsToKeep: Collection<Long>)
}
