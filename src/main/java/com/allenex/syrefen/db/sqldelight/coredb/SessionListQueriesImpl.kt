/*
 * Serves the session schedule and session details: sessions with a favourite flag for one device,
 * plus tags, links, speakers and attachments, and the writes that fill those tables. The favourite
 * flag is an EXISTS subquery on the favorite table. It matches the device, the session's server id
 * and event, the encoded SESSION type and isDeleted = 0. Every query registers on lists owned by
 * database.listQueries rather than on a list of its own, and every write notifies those lists, so
 * queries built elsewhere on the same lists are re-run too.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.db.sqldelight.Tag
import com.allenex.syrefen.db.sqldelight.SessionListQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

internal class SessionListQueriesImpl(
  private val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionListQueries {

  /**
   * Schedule runs the select, and row(mapper) turns each result row into a Session and its
   * favourite flag.
   */
  override fun <T : Any> selectSchedule(
    eventId: Long,
    locale: String,
    deviceId: String,
    mapper: (Session, Boolean) -> T
  ): Query<T> = Schedule(eventId, locale, deviceId, row(mapper))

  /**
   * Filters on serverId alone, with no event or locale, so a session stored under several content
   * locales yields one row per locale.
   */
  override fun <T : Any> selectSession(serverId: Long, deviceId: String, mapper: (Session, Boolean) -> T): Query<T> =
    object : Query<T>(database.listQueries.listSessionQueries, row(mapper)) {
      // row reads session.* by index, so the session table must keep its 15 columns in that order,
      // with the EXISTS flag landing at index 15.
      override fun execute(): SqlCursor = driver.executeQuery(null, """
      |SELECT session.*, EXISTS (SELECT 1 FROM favorite
      |  WHERE favorite.entityId = session.serverId AND favorite.eventId = session.eventId
      |  AND favorite.deviceId = ?2 AND favorite.type = ?3 AND favorite.isDeleted = 0)
      |FROM session WHERE session.serverId = ?1
      """.trimMargin(), 3) {
        bindLong(1, serverId)
        bindString(2, deviceId)
        // The type is compared as the adapter's encoded text, which must match what setFavorite
        // stores.
        bindString(3, database.favoriteAdapter().favoriteTypeAdapter().encode(FavoriteType.SESSION))
      }
    }

  /** A session row and its favourite flag, as the selects above list them. */
  private fun <T : Any> row(mapper: (Session, Boolean) -> T): (SqlCursor) -> T = { cursor ->
    val adapter = database.sessionAdapter()
    mapper(Session(
      cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!,
      cursor.getString(4)!!, adapter.dateAdapter().decode(cursor.getLong(5)!!),
      adapter.utcDateAdapter().decode(cursor.getLong(6)!!), adapter.rangeAdapter().decode(cursor.getLong(7)!!),
      adapter.categoryTypeAdapter().decode(cursor.getLong(8)!!), cursor.getString(9), cursor.getString(10),
      cursor.getString(11), cursor.getString(12), adapter.sessionStyleAdapter().decode(cursor.getString(13)!!),
      adapter.booleanAdapter().decode(cursor.getLong(14)!!)
    ), cursor.getLong(15)!! == 1L)
  }

  /**
   * Removing a favourite keeps the row, with isDeleted = 1, instead of deleting it. For example,
   * isFavorite = false binds 1 at ?5, and the EXISTS in the selects, which needs isDeleted = 0,
   * then turns false.
   */
  override fun setFavorite(serverId: Long, eventId: Long, deviceId: String, isFavorite: Boolean) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO favorite (entityId, eventId, deviceId, type, isDeleted)
    |VALUES (?1, ?2, ?3, ?4, ?5)
    """.trimMargin(), 5) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, deviceId)
      bindString(4, database.favoriteAdapter().favoriteTypeAdapter().encode(FavoriteType.SESSION))
      bindLong(5, if (isFavorite) 0L else 1L)
    }
    // The session list is notified because the favourite flag is computed inside the session
    // selects; the favourite list is notified of the same write.
    notifyQueries(-1) { database.listQueries.listSessionQueries + database.listQueries.listFavoriteQueries }
  }

  override fun selectTags(eventId: Long, locale: String): Query<Tag> =
    object : Query<Tag>(database.listQueries.listSessionQueries, { Tag(it.getLong(0)!!, it.getString(1)!!) }) {
      override fun execute(): SqlCursor = driver.executeQuery(null,
        "SELECT serverId, name FROM tag WHERE eventId = ?1 AND contentLocale = ?2 ORDER BY name", 2) {
        bindLong(1, eventId)
        bindString(2, locale)
      }
    }

  /**
   * SessionLink.Type.valueOf throws IllegalArgumentException when a stored type name has no
   * matching enum constant.
   */
  override fun selectLinks(eventId: Long): Query<SessionLink> = object : Query<SessionLink>(database.listQueries.listSessionQueries,
    { SessionLink(it.getLong(0)!!, SessionLink.Type.valueOf(it.getString(1)!!), it.getLong(2)!!) }) {
    override fun execute(): SqlCursor = driver.executeQuery(null,
      "SELECT sessionId, type, entityId FROM sessionLink WHERE eventId = ?1", 1) { bindLong(1, eventId) }
  }

  /**
   * A speaker is an attendee reached through a sessionLink of type SPEAKER, matched on entityId
   * and event. The type is bound as the enum name, the same form insertLink stores.
   */
  override fun <T : Any> selectSpeakers(
    eventId: Long,
    sessionId: Long,
    mapper: (serverId: Long, firstName: String?, lastName: String?) -> T
  ): Query<T> = object : Query<T>(database.listQueries.listSessionQueries, { mapper(it.getLong(0)!!, it.getString(1), it.getString(2)) }) {
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT attendee.serverId, attendee.firstName, attendee.lastName FROM sessionLink
    |JOIN attendee ON attendee.serverId = sessionLink.entityId AND attendee.eventId = sessionLink.eventId
    |WHERE sessionLink.eventId = ?1 AND sessionLink.sessionId = ?2 AND sessionLink.type = ?3
    |ORDER BY attendee.lastName, attendee.firstName
    """.trimMargin(), 3) {
      bindLong(1, eventId)
      bindLong(2, sessionId)
      bindString(3, SessionLink.Type.SPEAKER.name)
    }
  }

  override fun selectAttachments(eventId: Long, sessionId: Long): Query<SessionDetailsAttachment> =
    object : Query<SessionDetailsAttachment>(database.listQueries.listSessionQueries,
      { SessionDetailsAttachment.SessionDetailsAttachmentImpl(it.getLong(0)!!, it.getString(1)!!, it.getString(2), it.getString(3)) }) {
      override fun execute(): SqlCursor = driver.executeQuery(null, """
      |SELECT serverId, title, mime, url FROM sessionAttachment
      |WHERE eventId = ?1 AND sessionId = ?2 ORDER BY serverId
      """.trimMargin(), 2) {
        bindLong(1, eventId)
        bindLong(2, sessionId)
      }
    }

  /**
   * Tags are removed only for the given locale, but links and attachments are removed for every
   * locale of the event, since those tables are filtered on eventId alone. The table names come
   * from the fixed list, not from input.
   */
  override fun deleteContent(eventId: Long, locale: String) {
    driver.execute(null, "DELETE FROM tag WHERE eventId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    listOf("sessionLink", "sessionAttachment").forEach { table ->
      driver.execute(null, "DELETE FROM $table WHERE eventId = ?1", 1) { bindLong(1, eventId) }
    }
    // Only the session list is notified; the favorite table is not touched here.
    notifyQueries(-1) { database.listQueries.listSessionQueries }
  }

  override fun insertTag(eventId: Long, locale: String, tag: Tag) {
    driver.execute(null, "INSERT OR REPLACE INTO tag (serverId, eventId, contentLocale, name) VALUES (?1, ?2, ?3, ?4)", 4) {
      bindLong(1, tag.serverId)
      bindLong(2, eventId)
      bindString(3, locale)
      bindString(4, tag.name)
    }
    notifyQueries(-1) { database.listQueries.listSessionQueries }
  }

  override fun insertLink(eventId: Long, link: SessionLink) {
    driver.execute(null, "INSERT OR REPLACE INTO sessionLink (eventId, sessionId, type, entityId) VALUES (?1, ?2, ?3, ?4)", 4) {
      bindLong(1, eventId)
      bindLong(2, link.sessionId)
      bindString(3, link.type.name)
      bindLong(4, link.entityId)
    }
    notifyQueries(-1) { database.listQueries.listSessionQueries }
  }

  override fun insertAttachment(eventId: Long, sessionId: Long, attachment: SessionDetailsAttachment) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO sessionAttachment (eventId, sessionId, serverId, title, mime, url)
    |VALUES (?1, ?2, ?3, ?4, ?5, ?6)
    """.trimMargin(), 6) {
      bindLong(1, eventId)
      bindLong(2, sessionId)
      bindLong(3, attachment.serverId)
      bindString(4, attachment.title)
      bindString(5, attachment.mime)
      bindString(6, attachment.url)
    }
    notifyQueries(-1) { database.listQueries.listSessionQueries }
  }

  /**
   * Lists the visible sessions of one event and locale, ordered by start date, then range, then
   * title. "range" is quoted because RANGE is an SQL keyword in SQLite.
   */
  private inner class Schedule<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val deviceId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(database.listQueries.listSessionQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT session.*, EXISTS (SELECT 1 FROM favorite
    |  WHERE favorite.entityId = session.serverId AND favorite.eventId = session.eventId
    |  AND favorite.deviceId = ?3 AND favorite.type = ?4 AND favorite.isDeleted = 0)
    |FROM session
    |WHERE session.eventId = ?1 AND session.contentLocale = ?2 AND session.isVisible = 1
    |ORDER BY session.startDate, session."range", session.title
    """.trimMargin(), 4) {
      bindLong(1, eventId)
      bindString(2, locale)
      bindString(3, deviceId)
      bindString(4, database.favoriteAdapter().favoriteTypeAdapter().encode(FavoriteType.SESSION))
    }

    override fun toString(): String = "SessionList.sq:schedule"
  }
}
