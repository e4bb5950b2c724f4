/*
 * Runs SearchModel directly against a local backend. The repository combines a Room DAO with
 * SQLDelight queries, and event 101 is stored the way the list leaves it. The tests cover three
 * cases. A hidden event is found only by its code, and finding it stores it. A search while the
 * server is down falls back to cached matches. Too many missed searches block the search for a
 * time the server reports.
 */
package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.db.sqldelight.DatabaseHolder
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsDatabase
import com.allenex.syrefen.multievent.data.RoomEventsRepository
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.squareup.sqldelight.android.AndroidSqliteDriver
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import java.util.Date

/** The events search against the backend replacement, with the list's event cached as the list leaves it. */
@RunWith(RobolectricTestRunner::class)
class SearchModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = BackendServer().start()
    /**
     * The SQLDelight driver gets a null file name, so its database is in memory.
     */
    private val repository = RoomEventsRepository(
            EventsDatabase.create(context, "events-search.db").getEventsDao(),
            DatabaseHolder.create(AndroidSqliteDriver(DatabaseHolder.schema(), context, null)).eventsQueries)
    /**
     * The API client is pointed at this test's server. The locale manager offers only en-US.
     */
    private val model = SearchModel(context, repository, Api.create<EventsApi>(server.apiUrl, Api.httpClient()),
            "syrefen-demo", AppLocaleManager(LanguageSettingsImpl(arrayOf("en-US"), "en-US", SharedPreferencesStore(context, "test"))))

    init {
        // Stores the single event the list would have cached, with id 101, titled "Mobile Dev
        // Summit 2027".
        repository.replace(listOf(Event(0, "ev-101", 101, "fw-101", "Mobile Dev Summit 2027", "Riga", null, null,
                Date(1000), Date(2000), Theme.LIGHT, null, null, null, null, null, null, null,
                Event.RegistrationState.IN_PROGRESS, Event.ReadyState.READY, false, false, null)))
                .subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After fun stop() = server.close()

    /**
     * Runs the search on the io scheduler and blocks for its single result.
     */
    private fun search(query: String) = model.search(query).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun aHiddenEventIsFoundByItsCodeAndNotByItsTitle() {
        // Before the code is used, a title word of the hidden event finds nothing and returns no
        // hidden event.
        assertEquals(SearchResult.Found(emptyList(), null), search("Partner"))

        val found = search("retreat27") as SearchResult.Found
        assertEquals("Partner Retreat", found.hidden?.title)
        // stored hidden, so opening it finds it, but a title search still does not show it
        assertTrue(repository.getEvent(202).subscribeOn(Schedulers.io()).blockingGet().hidden)
        assertEquals(SearchResult.Found(emptyList(), null), search("Partner"))

        // A title word of the cached event finds event 101.
        assertEquals(listOf(101L), (search("summit") as SearchResult.Found).events.map { it.eventId })
    }

    @Test
    fun serverDownGivesTheCachedMatchesAsNoConnection() {
        server.close()
        // With the server closed, the result is NoConnection, still carrying the cached match for
        // "Mobile".
        assertEquals(listOf(101L), (search("Mobile") as SearchResult.NoConnection).events.map { it.eventId })
    }

    @Test
    fun guessingCodesBlocksTheSearchForTheTimeTheServerSays() {
        // The first SEARCH_MISSES searches that match nothing still return Found.
        repeat(BackendServer.SEARCH_MISSES) { assertTrue(search("nonsense$it") is SearchResult.Found) }
        val blocked = search("retreat27") as SearchResult.LoginBlocked
        // The next search, even with a valid code, is blocked. The remaining time is positive and
        // no more than SEARCH_BLOCK_MILLIS.
        assertTrue(blocked.remainingMillis in 1..BackendServer.SEARCH_BLOCK_MILLIS)
    }
}
