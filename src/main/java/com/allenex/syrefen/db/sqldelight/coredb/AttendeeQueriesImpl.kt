package com.allenex.syrefen.db.sqldelight.coredb

import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.AttendeeQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AttendeeQueriesImpl(
  internal val database: CoreDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), AttendeeQueries {
  private val attendeeQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun attendee(id: Long): Query<Attendee2> = Attendee(id)

  override fun attendeesPagedCount(id: Long, query: String): Query<Long> = AttendeesPagedCount(id, query)

  override fun searchAttendeesPagedCount(searchText: String, eventId: Long, profileUuid: String): Query<Long> =
      SearchAttendeesPagedCount(searchText, eventId, profileUuid)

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
    driver.execute(null, "DELETE FROM attendee WHERE uuid IN ${createArguments(attendeeUuids.size, 1)}",
        attendeeUuids.size, DeleteAttendeesBinder(attendeeUuids))
    notifyQueries(1716390301) { attendeeQueries }
  }

  internal inner class Attendee(internal val id: Long) : Query<Attendee2>(attendeeQueries, ::attendeeRow) {
    override fun execute(): SqlCursor = driver.executeQuery(-1918474321,
        "SELECT * FROM attendee WHERE serverId = ?1", 1, AttendeeBindArguments(this))

    override fun toString(): String = "Attendee.sq:attendee"
  }

  internal inner class AttendeesPagedCount(internal val id: Long, internal val query: String) :
      Query<Long>(attendeeQueries, AttendeesPagedCountMapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1283094465, """
    |SELECT COUNT(*) FROM attendee
    |WHERE eventId = ?1 AND $NAME LIKE '%' || ?2 || '%'
    """.trimMargin(), 2, AttendeesPagedCountBindArguments(this))

    override fun toString(): String = "Attendee.sq:attendeesPagedCount"
  }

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

  private companion object {
    /** First and last name as one text, for name searches. */
    const val NAME = "(coalesce(firstName, '') || ' ' || coalesce(lastName, ''))"
  }
}
