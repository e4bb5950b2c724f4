/*
 * Opens the sqldelight core database through koinModuleCoreDatabase under a test file name. Rows
 * are written through the app's mappers and generated queries. They are read back through those
 * queries or through a second raw driver opened on the same file, which the tests use for SQL that
 * no generated query offers. Koin is started before each test and stopped after it, and the raw
 * driver is created lazily on first use. Each test is a round trip for one area: advertisements
 * per locale, the global map and its pins, indoor maps, sessions with favourite alarms, event
 * public ids, and attendee storage, counting and ordering.
 */
package com.allenex.syrefen.db

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.content.entities.Advertisement
import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.GlobalMapPin
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.api.content.entities.IndoorMapPin
import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.DatabaseHolder
import com.allenex.syrefen.db.sqldelight.EventPublicId
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.entityId
import com.allenex.syrefen.mapping.asCreatedDbEntities
import com.allenex.syrefen.mapping.asDbEntities
import com.allenex.syrefen.mapping.asDbEntity
import com.allenex.syrefen.mapping.asGlobalMapPinDbEntities
import com.allenex.syrefen.mapping.toDeletedUuids
import com.allenex.syrefen.mapping.toIndoorMapPinsDbEntities
import com.allenex.syrefen.mapping.toLocationRelationsDbEntities
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The core database as koinModuleCoreDatabase opens it, filled through the mappers and queries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class CoreDatabaseTest {
  /**
   * Taken from the Koin graph that open() starts.
   */
  private lateinit var db: Database

  @Before fun open() {
    db = startKoin {
      androidContext(RuntimeEnvironment.getApplication())
      // The module gets its file name from this property, and raw opens the same name.
      properties(mapOf("core.db.name" to "core-test.db"))
      modules(koinModuleCoreDatabase)
    }.koin.get()
  }

  @After fun close() = stopKoin()

  /** The same file opened beside the app's driver, for the rows no app query reads or writes. */
  private val raw by lazy { AndroidSqliteDriver(DatabaseHolder.schema(), RuntimeEnvironment.getApplication(), "core-test.db") }

  /**
   * The column count is the number of commas before " FROM" plus one, so the select list must hold
   * plain columns with no commas inside function calls. For example, "SELECT id, contentLocale
   * FROM" gives two columns. Every value is read as a string.
   */
  private fun rows(sql: String): List<List<String?>> {
    val cursor = raw.executeQuery(null, sql, 0)
    val rows = mutableListOf<List<String?>>()
    while (cursor.next()) rows += (0 until sql.substringBefore(" FROM").count { it == ',' } + 1).map { cursor.getString(it) }
    cursor.close()
    return rows
  }

  /**
   * The serverId shows up in the ad's title and subtitle. onTapAction defaults to 1, and the final
   * list holds the ad's locations, 4 and 3.
   */
  private fun ad(serverId: Long, onTapAction: Int? = 1) = Advertisement(serverId, Date(1000), Date(2000), "Title $serverId",
      "Sub $serverId", true, Color(-1), onTapAction, "https://a", "https://img", "https://bg", 1, null, Color(7), listOf(4, 3))

  @Test fun advertisementsAreKeptPerLocaleAndPrunedByServerId() {
    // Ad 2 has a different tap action, and ad 3 has no image URL.
    val ads = listOf(ad(1), ad(2, onTapAction = 9), ad(3).copy(imageUrl = null))
    // The same three ads are stored for event 5 in two locales.
    for (locale in listOf("en", "ru")) ads.asDbEntities(5, locale).forEach(db.advertisementQueries::insert)

    // Ad 3, which has no image URL, yields no row. Tap action 1 is read as OPEN_URL and 9 as
    // DO_NOTHING.
    assertEquals(listOf(listOf("1", "en", "Sub 1", "https://bg", "IMAGE", "OPEN_URL"), listOf("2", "en", "Sub 2", "https://bg", "IMAGE", "DO_NOTHING")),
        rows("SELECT serverId, contentLocale, text, type, placement, action FROM advertisement WHERE contentLocale = 'en' ORDER BY serverId"))

    // Location links are written for every ad and read back in the order of each ad's list, 4 and
    // then 3.
    ads.toLocationRelationsDbEntities(5).forEach(db.advertisementLocationQueries::insert)
    assertEquals(listOf(listOf(1L, 4L), listOf(1L, 3L)), db.advertisementLocationQueries.selectByAdvertisements(listOf(1), 5, "ru")
    { _, _, id, location -> listOf(id, location) }.executeAsList())

    // Keeps only ad 2 of event 5 in en and leaves the ru rows alone; ids read as
    // event:locale:serverId.
    db.advertisementQueries.deleteAllExcept(5, "en", listOf(2))
    assertEquals(listOf(listOf("5:en:2", "en"), listOf("5:ru:1", "ru"), listOf("5:ru:2", "ru")),
        rows("SELECT id, contentLocale FROM advertisement ORDER BY id"))

    // An empty keep list deletes every ru row of the event.
    db.advertisementQueries.deleteAllExcept(5, "ru", emptyList())
    assertEquals(listOf(listOf("5:en:2")), rows("SELECT id FROM advertisement"))
  }

  @Test fun globalMapWithPinsReadsBackWithLocations() {
    // Maps the row to its type, with null turned into an empty string. The query is kept so the
    // listener below can watch it.
    val globalMap = db.globalMapQueries.globalMap(5) { _, type -> type.orEmpty() }
    var changes = 0
    globalMap.addListener(object : Query.Listener { override fun queryResultsChanged() { changes++ } })
    // One save notifies the listener exactly once.
    db.globalMapQueries.save(GlobalMap("https://map").asDbEntity(5))
    assertEquals(1, changes)
    assertEquals("https://map", globalMap.executeAsOne())

    // The second pin has no colour, and the read below returns no row for it.
    listOf(GlobalMapPin(10, 55.7, 37.6, "Hall", "Main hall", Color(3), "pin"), GlobalMapPin(11, 1.0, 2.0, "No colour"))
        .asGlobalMapPinDbEntities(5, "en").forEach(db.globalMapPinQueries::save)
    val pins = db.globalMapPinQueries.globalPins(5, "en") { id, _, _, lat, _, title, text, _, color, location -> listOf(id, lat, title, text, color, location) }
    // A pin's location is null while no matching location row exists.
    assertEquals(listOf(listOf(10L, 55.7, "Hall", "Main hall", Color(3), null)), pins.executeAsList())
    assertTrue(db.globalMapPinQueries.globalPins(5, "ru") { id, _, _, _, _, _, _, _, _, _ -> id }.executeAsList().isEmpty())

    // After this raw location row is written, pin 10 reads 70 as its location.
    raw.execute(null, "INSERT INTO location VALUES ('5:en:70', 70, 5, 'en', 'Hall A', 0, NULL, NULL, 100, 10)", 0)
    assertEquals(70L, db.globalMapPinQueries.globalPin(10, 5, "en") { _, _, _, _, _, _, _, _, _, location -> location }.executeAsOne())
  }

  @Test fun indoorMapsWithPinsReadBack() {
    // The map with server id 2 has a titled pin and an untitled one. The other map has no server
    // id, and its pin 22 stays out of map 2's reads.
    val infos = listOf(IndoorMapInfo(2, 640, 480, "floor.png", listOf(IndoorMapPin(20, 10.6, 20.2, "Booth", "Stand 12", Color(1)),
        IndoorMapPin(21, 1.0, 1.0, color = Color(2)))), IndoorMapInfo(null, pins = listOf(IndoorMapPin(22, 1.0, 1.0, color = Color(1)))))
    infos.asDbEntities(5, "en").forEach(db.indoorMapInfoQueries::insert)
    infos.toIndoorMapPinsDbEntities(5, "en").forEach(db.indoorMapPinQueries::insert)

    // Width and height come back as Int, while the id comes back as Long.
    assertEquals(listOf<Any?>(2L, "floor.png", 640, 480),
        db.indoorMapInfoQueries.selectByServerId(2, "en") { id, _, _, path, w, h -> listOf(id, path, w, h) }.executeAsOne())
    // A pin id narrows the result to that pin, and null returns every pin of map 2.
    val pin = { id: Long? -> db.indoorMapPinQueries.selectByEventAndMap(id, 5, 2, "en") { pinId, _, x, y, title, text, _, color, _ ->
      listOf(pinId, x, y, title, text, color) }.executeAsList() }
    // Coordinates are stored as whole numbers, so 10.6 reads back as 10 and the fraction is cut
    // off, not rounded.
    assertEquals(listOf(listOf(20L, 10, 20, "Booth", "Stand 12", Color(1))), pin(20))
    assertEquals(2, pin(null).size)
    db.indoorMapPinQueries.deleteByServerId(20, "en")
    assertEquals(listOf(21L), pin(null).map { it[0] })
  }

  /**
   * A session of event 5 whose start and end are the same instant; its style defaults to REPORT.
   */
  private fun session(serverId: Long, locale: String, start: Long, style: SessionStyle = SessionStyle.REPORT) =
      Session(entityId(serverId, 5, locale), serverId, 5, locale, "Talk $serverId", Date(start), Date(start), 60, 0,
          null, "Room", null, null, style, true)

  @Test fun sessionsByDayAndFavoriteAlarms() {
    // Each session is stored in both en and ru: 1 is a report at 1000 ms, 2 a filler at 5000 ms
    // and 3 an event at 9000 ms.
    for (locale in listOf("en", "ru")) {
      db.sessionQueries.insert(session(1, locale, 1_000))
      db.sessionQueries.insert(session(2, locale, 5_000, SessionStyle.FILLER))
      db.sessionQueries.insert(session(3, locale, 9_000, SessionStyle.EVENT))
    }
    // The days are sorted before comparing, so only which days come back is checked, not their
    // order.
    assertEquals(listOf(Date(1_000), Date(5_000), Date(9_000)), db.sessionQueries.selectDays(5, "en").executeAsList().sorted())
    // After 2000 ms, the first session is the filler at 5000.
    assertEquals(Date(5_000), db.sessionQueries.selectFirstSessionOfDayStartDateUtc(5, "en", Date(2_000)).executeAsOne())
    // The filler at 5000 is passed over, and session 3, whose EVENT style is the one given, is
    // returned.
    assertEquals(Date(9_000), db.sessionQueries.selectFirstReportOfDayStartDateUtc(5, "en", Date(2_000), SessionStyle.EVENT).executeAsOne())

    // Favourites for sessions 1 to 3 on device dev; only session 3's row has 1 in its last column.
    raw.execute(null,
        "INSERT INTO favorite VALUES (1, 5, 'dev', 'SESSION', 0), (2, 5, 'dev', 'SESSION', 0), (3, 5, 'dev', 'SESSION', 1)", 0)
    // Of the three favourites, only session 1 comes back, and session 2's FILLER style is not
    // among the styles passed.
    val alarms = db.sessionQueries.selectFavoriteSessionAlarm("dev", FavoriteType.SESSION, SessionStyle.REPORT, SessionStyle.EVENT)
        .executeAsList().filter { it.contentLocale == "en" }
    assertEquals(listOf(1L), alarms.map { it.entityId })

    // Keeps sessions 1 and 3 in en, while ru still has all three days.
    db.sessionQueries.deleteAllExcept(5, "en", listOf(1, 3))
    assertEquals(2, db.sessionQueries.selectDays(5, "en").executeAsList().size)
    assertEquals(3, db.sessionQueries.selectDays(5, "ru").executeAsList().size)
  }

  @Test fun eventPublicIdIsReplacedInTransaction() {
    // Both inserts for event 5 run in one transaction, and the later public id replaces the
    // earlier one.
    db.eventsQueries.transaction {
      db.eventsQueries.insert(EventPublicId.Impl(5, "old"))
      db.eventsQueries.insert(EventPublicId.Impl(5, "conf-2020"))
    }
    assertEquals("conf-2020", db.eventsQueries.selectPublicId(5).executeAsOne())
    // Event 6 has no row, so the query gives null instead of throwing.
    assertNull(db.eventsQueries.selectPublicId(6).executeAsOneOrNull())
  }

  @Test fun attendeesSyncStoresCreatedAndDropsDeleted() {
    // Attendee b has no account id, and no attendee with id 2 is found afterwards.
    val first = listOf(Attendee("a", 5, 1, 100, "Ann", role = "speaker", createdAt = Date(42), isPublic = true), Attendee("b", 5, 2, null),
        Attendee("c", 5, 3, 300))
    first.asCreatedDbEntities().forEach(db.attendeeQueries::insert)
    val a = db.attendeeQueries.attendee(1).executeAsOne()
    // The role "speaker" becomes AttendeeRole.SPEAKER, and createdAt comes back as 42 ms since the
    // epoch.
    assertEquals(listOf<Any?>("a", "Ann", 42L, 100L, AttendeeRole.SPEAKER, false), listOf(a.uuid, a.firstName, a.createdAt, a.accountId, a.attendeeRole, a.isRespondent))
    assertNull(db.attendeeQueries.attendee(2).executeAsOneOrNull())

    // In the second sync, c comes back marked deleted and d is new.
    val second = listOf(Attendee("c", 5, 3, 300, isDeleted = true), Attendee("d", 5, 4, 400))
    // Deleted entries yield no created entity.
    assertEquals(listOf("d"), second.asCreatedDbEntities().map { it.uuid })
    // toDeletedUuids collects the uuids of the deleted entries, here c.
    db.attendeeQueries.deleteAttendees(second.toDeletedUuids())
    assertNull(db.attendeeQueries.attendee(3).executeAsOneOrNull())
    // An attendee given no role is mapped to ATTENDEE.
    assertEquals(AttendeeRole.ATTENDEE, first.asCreatedDbEntities()[1].attendeeRole)
  }

  @Test fun attendeePagingCountsMatchNamesInOneEvent() {
    // Three attendees are in event 5, and one in event 6 whose name also contains "an".
    listOf(Attendee("a", 5, 1, 1, "Anna", "Lee"), Attendee("b", 5, 2, 2, "Dan", "Brown"), Attendee("c", 5, 3, 3, "Bob", null),
        Attendee("d", 6, 4, 4, "Hannah")).asCreatedDbEntities().forEach(db.attendeeQueries::insert)
    // In event 5, "an" matches Anna and Dan; Hannah is not counted because she is in event 6.
    assertEquals(2L, db.attendeeQueries.attendeesPagedCount(5, "an").executeAsOne())
    // An empty filter counts all three attendees of event 5.
    assertEquals(3L, db.attendeeQueries.attendeesPagedCount(5, "").executeAsOne())
    assertEquals(1L, db.attendeeQueries.searchAttendeesPagedCount("an", 5, "a").executeAsOne())
  }

  @Test fun anAttendeeWithoutAFirstNameIsListedAndIndexedByTheLastName() {
    // b has only a last name and c only a first name.
    listOf(Attendee("a", 5, 1, 1, "Anna", "Lee"), Attendee("b", 5, 2, 2, null, "Brown"), Attendee("c", 5, 3, 3, "Cyril"))
        .asCreatedDbEntities().forEach(db.attendeeQueries::insert)
    // Brown is listed between Anna and Cyril, so a missing first name sorts by the last name.
    val ids = db.attendeeQueries.attendeesByRole(5, AttendeeRole.ATTENDEE, "dev", "", false, 10, 0) { id, _, _, _, _, _, _, _, _, _ -> id }
    assertEquals(listOf(1L, 2L, 3L), ids.executeAsList())
    // The index letters are the first letters of the sort names, and B comes from Brown.
    assertEquals(listOf("A", "B", "C"), db.attendeeQueries.attendeesIndexData(5, AttendeeRole.ATTENDEE).executeAsList())
  }
}
