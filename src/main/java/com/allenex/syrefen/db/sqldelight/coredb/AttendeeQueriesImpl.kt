/*
 * Runs the attendee table's SQL on the driver: lookups by server id or uuid, name-search counts,
 * the paged role lists with each row's star for a device, the fast-scroller letters, inserts,
 * deletes and favourite toggles. Every read is a Query on the shared attendeeQueries list, and
 * every write calls notifyQueries on that list so listening queries re-run. Role and favourite
 * type are encoded through the adapters CoreDatabase holds, and the list, count and index queries
 * share the ORDER, LETTER and NAME fragments so their rows, totals and letters agree.
 */
package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.AttendeeQueries
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AttendeeQueriesImpl(
  internal val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), AttendeeQueries {
  /**
   * Each write below notifies this whole list, so a change to one attendee re-runs every listening
   * attendee query, counts and letters included.
   */
  private val attendeeQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun attendee(id: Long): Query<Attendee2> = Attendee(id)

  /**
   * Built inline with a null identifier, so the driver prepares a fresh statement each run; rows
   * decode through attendeeRow like those of attendee().
   */
  override fun attendeeByUuid(uuid: String): Query<Attendee2> = object : Query<Attendee2>(attendeeQueries, ::attendeeRow) {
    override fun execute(): SqlCursor = driver.executeQuery(null, "SELECT * FROM attendee WHERE uuid = ?1", 1) { bindString(1, uuid) }
  }

  override fun attendeesPagedCount(id: Long, query: String): Query<Long> = AttendeesPagedCount(id, query)

  override fun searchAttendeesPagedCount(searchText: String, eventId: Long, profileUuid: String): Query<Long> =
      SearchAttendeesPagedCount(searchText, eventId, profileUuid)

  /**
   * Maps a SELECT * row by position, so the indexes follow the attendee table's column order in
   * CoreDatabase.Schema; columns 0, 1 and 20 to 25 are NOT NULL there, which is why they take !!.
   * The role decodes from its stored enum name, and each of the last two flags is true only when
   * stored as 1.
   */
  private fun attendeeRow(cursor: SqlCursor): Attendee2 =
    Attendee2.Attendee2Impl(cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getString(2), cursor.getString(3),
        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
        cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
        cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18),
        cursor.getString(19), cursor.getLong(20)!!, cursor.getLong(21)!!, cursor.getLong(22)!!,
        database.attendeeAdapter.attendeeRoleAdapter.decode(cursor.getString(23)!!), cursor.getLong(24)!! == 1L,
        cursor.getLong(25)!! == 1L)

  /** Values bind in the attendee table's column order; a row with the same uuid is replaced. */
  override fun insert(attendee: Attendee2) {
    // (1..26).joinToString gives "?, ?, ..." with 26 placeholders, one per column. Each value
    // binds by its type: Longs, the 1/0 flags included, go to bindLong, and the encoded role and
    // all texts, nulls included, go to bindString, so any other value type would fail the String?
    // cast.
    driver.execute(-1439517032, "INSERT OR REPLACE INTO attendee VALUES (${(1..26).joinToString { "?" }})", 26) {
      listOf(attendee.uuid, attendee.serverId, attendee.firstName, attendee.lastName, attendee.facebook,
          attendee.department, attendee.countryCode, attendee.photoUrl, attendee.twitter, attendee.website, attendee.city,
          attendee.linkedIn, attendee.description, attendee.title, attendee.nickname, attendee.photoUrl2, attendee.phone,
          attendee.exhibitorAddress, attendee.exhibitorName, attendee.attendeePosition, attendee.createdAt,
          attendee.eventId, attendee.accountId, database.attendeeAdapter.attendeeRoleAdapter.encode(attendee.attendeeRole),
          if (attendee.isRespondent) 1L else 0L, if (attendee.isPublic) 1L else 0L
      ).forEachIndexed { index, value -> if (value is Long) bindLong(index + 1, value) else bindString(index + 1, value as String?) }
    }
    notifyQueries(-1439517032) { attendeeQueries }
  }

  override fun deleteAttendees(attendeeUuids: Collection<String>) {
    // createArguments(n, 1) numbers one placeholder per uuid from ?1, and the statement declares
    // attendeeUuids.size arguments to match.
    driver.execute(null, "DELETE FROM attendee WHERE uuid IN ${createArguments(attendeeUuids.size, 1)}",
        attendeeUuids.size, DeleteAttendeesBinder(attendeeUuids))
    notifyQueries(1716390301) { attendeeQueries }
  }

  /**
   * Matches on serverId, which is not the table's key (uuid is), so more than one row can come
   * back.
   */
  internal inner class Attendee(internal val id: Long) : Query<Attendee2>(attendeeQueries, ::attendeeRow) {
    override fun execute(): SqlCursor = driver.executeQuery(-1918474321,
        "SELECT * FROM attendee WHERE serverId = ?1", 1, AttendeeBindArguments(this))

    override fun toString(): String = "Attendee.sq:attendee"
  }

  /**
   * Counts the event's rows whose first and last name, joined by a space, contain the text;
   * SQLite's LIKE ignores ASCII case, and an empty text matches every row. Example: firstName
   * "Ann" with lastName null gives "Ann ", which "ann" matches, and "Ann S" matches "Ann Smith"
   * across the space.
   */
  internal inner class AttendeesPagedCount(internal val id: Long, internal val query: String) :
      Query<Long>(attendeeQueries, AttendeesPagedCountMapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1283094465, """
    |SELECT COUNT(*) FROM attendee
    |WHERE eventId = ?1 AND $NAME LIKE '%' || ?2 || '%'
    """.trimMargin(), 2, AttendeesPagedCountBindArguments(this))

    override fun toString(): String = "Attendee.sq:attendeesPagedCount"
  }

  /**
   * Same name match with the arguments in another order (?1 text, ?2 event, ?3 uuid), leaving out
   * the row whose uuid is profileUuid.
   */
  internal inner class SearchAttendeesPagedCount(
    internal val searchText: String,
    internal val eventId: Long,
    internal val profileUuid: String
  ) : Query<Long>(attendeeQueries, SearchAttendeesPagedCountMapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-585103371, """
    |SELECT COUNT(*) FROM attendee
    |WHERE $NAME LIKE '%' || ?1 || '%' AND eventId = ?2 AND uuid != ?3
    """.trimMargin(), 3, SearchAttendeesPagedCountBinder(this))

    override fun toString(): String = "Attendee.sq:searchAttendeesPagedCount"
  }

  /**
   * ByRole in paging mode; the columns follow ROW, so index 7 is the stored role name and 8 and 9
   * are the 0/1 results of accountId > 0 and EXISTS.
   */
  override fun <T : Any> attendeesByRole(eventId: Long, role: AttendeeRole, deviceId: String, query: String,
      favoritesOnly: Boolean, limit: Long, offset: Long, mapper: (Long, Long, String?, String?, String?, String?, String?,
      AttendeeRole, Boolean, Boolean) -> T): Query<T> = ByRole(eventId, role, deviceId, query, favoritesOnly, limit, offset) {
    mapper(it.getLong(0)!!, it.getLong(1)!!, it.getString(2), it.getString(3), it.getString(4), it.getString(5),
        it.getString(6), database.attendeeAdapter.attendeeRoleAdapter.decode(it.getString(7)!!), it.getLong(8)!! == 1L,
        it.getLong(9)!! == 1L)
  }

  /**
   * Limit -1 switches ByRole to COUNT(*) with no ORDER BY, LIMIT or OFFSET, so the total uses the
   * same filters as the pages; the offset is not bound then.
   */
  override fun attendeesByRoleCount(eventId: Long, role: AttendeeRole, deviceId: String, query: String,
      favoritesOnly: Boolean): Query<Long> = ByRole(eventId, role, deviceId, query, favoritesOnly, -1, 0) { it.getLong(0)!! }

  /**
   * Not distinct: one letter per row in ORDER, so letter n belongs to row n of the role's list
   * when no search or favourites filter is applied.
   */
  override fun attendeesIndexData(eventId: Long, role: AttendeeRole): Query<String> = Index(eventId, role, false)

  /**
   * Distinct letters sorted by the letter itself; '#', given to rows with no name, sorts before A
   * to Z.
   */
  override fun attendeesIndexAlphabet(eventId: Long, role: AttendeeRole): Query<String> = Index(eventId, role, true)

  /**
   * Upserts on the favorite key (entityId, deviceId, type): starring writes isDeleted 0,
   * unstarring keeps the row with isDeleted 1, which ByRole's EXISTS ignores. Attendee queries are
   * notified so the lists showing stars re-run.
   */
  override fun setFavorite(serverId: Long, eventId: Long, deviceId: String, isFavorite: Boolean) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO favorite (entityId, eventId, deviceId, type, isDeleted) VALUES (?1, ?2, ?3, ?4, ?5)
    """.trimMargin(), 5) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, deviceId)
      bindString(4, database.favoriteAdapter().favoriteTypeAdapter().encode(FavoriteType.ATTENDEE))
      bindLong(5, if (isFavorite) 0L else 1L)
    }
    notifyQueries(1350412224) { attendeeQueries }
  }

  /** A page of one role's list ([limit] -1 counts the rows instead), with each row's star for the device. */
  private inner class ByRole<T : Any>(
    private val eventId: Long,
    private val role: AttendeeRole,
    private val deviceId: String,
    private val query: String,
    private val favoritesOnly: Boolean,
    private val limit: Long,
    private val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeeQueries, mapper) {
    /**
     * The inner SELECT gives each attendee an isFavorite of 0 or 1 from an EXISTS over the
     * device's undeleted ATTENDEE favourites with the same serverId and eventId; the outer WHERE
     * keeps every row when ?6 is 0 and only starred ones otherwise. Example: limit 20, offset 40
     * returns the ROW columns of rows 41 to 60 in ORDER with 8 arguments; limit -1 returns one
     * COUNT(*) row with 6.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT ${if (limit < 0) "COUNT(*)" else ROW} FROM (SELECT a.*, EXISTS (SELECT 1 FROM favorite f
    |  WHERE f.entityId = a.serverId AND f.eventId = a.eventId AND f.deviceId = ?3 AND f.type = ?4 AND f.isDeleted = 0
    |) AS isFavorite FROM attendee a WHERE a.eventId = ?1 AND a.attendeeRole = ?2 AND $NAME LIKE '%' || ?5 || '%')
    |WHERE ?6 = 0 OR isFavorite
    |${if (limit < 0) "" else "ORDER BY $ORDER LIMIT ?7 OFFSET ?8"}
    """.trimMargin(), if (limit < 0) 6 else 8) {
      bindLong(1, eventId)
      bindString(2, database.attendeeAdapter.attendeeRoleAdapter.encode(role))
      bindString(3, deviceId)
      bindString(4, database.favoriteAdapter().favoriteTypeAdapter().encode(FavoriteType.ATTENDEE))
      bindString(5, query)
      bindLong(6, if (favoritesOnly) 1L else 0L)
      // ?7 and ?8 exist only in the paging SQL, so the count form must not bind them.
      if (limit >= 0) {
        bindLong(7, limit)
        bindLong(8, offset)
      }
    }
  }

  /** First letters of one role's list: one per row in list order, or each letter once in order. */
  private inner class Index(private val eventId: Long, private val role: AttendeeRole, private val distinct: Boolean) :
      Query<String>(attendeeQueries, { it.getString(0)!! }) {
    // Filters on event and role only, with no name search or favourites, unlike ByRole.
    override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT ${if (distinct) "DISTINCT $LETTER FROM attendee WHERE eventId = ?1 AND attendeeRole = ?2 ORDER BY 1"
        else "$LETTER FROM attendee WHERE eventId = ?1 AND attendeeRole = ?2 ORDER BY $ORDER"}
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, database.attendeeAdapter.attendeeRoleAdapter.encode(role))
    }
  }

  /**
   * SQL fragments pasted into the statements above; ORDER and LETTER must pick the same name so
   * each section letter fits its rows. Example: firstName '' and lastName 'smith' sort as 'smith'
   * and get 'S'; with both null the row sorts as '' at the top and gets '#'.
   */
  private companion object {
    /** The list's order: first name (or last name when there is none), then last name, ignoring case. */
    const val ORDER = "lower(coalesce(nullif(firstName, ''), lastName, '')), lower(coalesce(lastName, ''))"
    /** The section letter of a row: the first letter of the name it is sorted by. */
    const val LETTER = "upper(substr(coalesce(nullif(firstName, ''), lastName, '#'), 1, 1))"
    /** The columns of a list row; an attendee with an account counts as authorized. */
    const val ROW = "serverId, eventId, firstName, lastName, exhibitorName, attendeePosition, photoUrl, attendeeRole, " +
        "accountId > 0, isFavorite"

    /** First and last name as one text, for name searches. */
    const val NAME = "(coalesce(firstName, '') || ' ' || coalesce(lastName, ''))"
  }
}
