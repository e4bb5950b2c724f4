/*
 * Checks OpenEvent.open against the seeded BackendServer, with the services that
 * koinModuleCoreDatabase and koinModuleEventData bind. It covers what a successful open stores and
 * publishes, that null optional session fields are accepted, and that a failed open stores
 * nothing. Each test calls start itself and passes a changed seed when it needs one, because the
 * server's data is fixed when it starts. stop then ends Koin and the server. event builds an
 * OpenEvent from Koin's bindings, and requiresAuth runs requiresAuthMaybe on it and blocks for the
 * answer.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.data.RegistrationSkipStore
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import io.reactivex.Maybe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/** Opening an event through the data services as koinModuleEventData binds them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class OpenEventTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both are set by start, so every test has to call it first; stop closes the server and would
     * throw if start never ran.
     */
    private lateinit var server: BackendServer
    private lateinit var koin: Koin

    /**
     * The default is the seed as loadSeed reads it; tests that edit the seed pass their copy here,
     * before the server and Koin exist.
     */
    private fun start(seed: com.google.gson.JsonObject = BackendServer.loadSeed()) {
        server = BackendServer(seed).start()
        koin = startKoin {
            androidContext(context)
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
            }))
        }.koin
    }

    @After fun stop() {
        stopKoin()
        server.close()
    }

    /** As EventServiceImpl builds it. */
    private fun event(id: Long) = OpenEvent(id, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            AndroidAppStateService(), koin.get(), koin.get())

    /**
     * Blocks for whether the event asks for sign-in, given the registration skip store and a
     * second binding resolved from Koin.
     */
    private fun requiresAuth(event: Event) =
            Maybe.just(event).requiresAuthMaybe(koin.get<RegistrationSkipStore>(), koin.get()).blockingGet()

    @Test
    fun openingAnEventStoresItsContentAndPublishesItsMenu() {
        start()
        val event = event(101).apply { open(true).blockingAwait() }

        val db = koin.get<Database>()
        assertEquals(12, db.sessionQueries.selectDays(101, "en").executeAsList().size) // a start date per session
        assertEquals(32L, db.attendeeQueries.attendeesPagedCount(101, "").executeAsOne())
        assertTrue(db.globalMapPinQueries.globalPins(101, "en") { id, _, _, _, _, _, _, _, _, _ -> id }.executeAsList().isNotEmpty())
        assertEquals(2, db.indoorMapPinQueries.selectByEvent(101, 41, "en") { id, _, _, _, _, _, _, _, _ -> id }.executeAsList().size)
        assertEquals("Mobile Dev Summit", event.getSettings().blockingFirst().branding?.title)
        assertEquals("Sign in", event.getStrings().blockingFirst().registrationInfo?.title)
        assertEquals(10, event.getComponents().blockingFirst().size)

        // Nobody signed in: the profile is offered until skipped, the administration page is not.
        val admin = event.getAvailableComponents().map { list -> list.any { it is AdministrationEventComponent } }.test()
        assertTrue(requiresAuth(event))
        koin.get<RegistrationSkipStore>().setRegistrationSkipped(101)
        assertFalse(requiresAuth(event))

        // Saving credentials for attendee 1001 counts as signed in: the admin stream, subscribed
        // earlier, goes from false to true, and the event's profile becomes that attendee's.
        koin.get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(1001, "token")).blockingAwait()
        // Exactly two values, so marking the registration as skipped did not change the available
        // components.
        admin.assertValues(false, true)
        assertEquals("att-1001", koin.get<com.allenex.syrefen.profile.data.ProfilesRepository>().getProfile(101).blockingGet().uuid)

        // While open, a new app language loads the event again in that language.
        koin.get<AppLocaleManager>().setLocale(LanguageLocale("de-DE"))
        // Read right after setLocale with no waiting, so here the reload in the new language has
        // finished by the time setLocale returns.
        assertEquals("de", koin.get<EventContentInfoRepository>().currentLocale(101).blockingGet())
        event.close()
    }

    @Test
    fun aSessionWithNullOptionalFieldsIsStored() {
        val seed = BackendServer.loadSeed()
        // The first session of the first event in the seed; its five optional fields are set to
        // JSON null before start hands the seed to the server.
        val session = seed.getAsJsonArray("events")[0].asJsonObject.getAsJsonObject("content").getAsJsonArray("sessions")[0].asJsonObject
        listOf("icon", "description", "content", "locationId", "style").forEach { session.add(it, com.google.gson.JsonNull.INSTANCE) }
        start(seed)
        event(101).apply { open(true).test().await().assertComplete() }.close()
        // Even with nulls in those fields, all twelve session days are stored, the same count as
        // with the full seed.
        assertEquals(12, koin.get<Database>().sessionQueries.selectDays(101, "en").executeAsList().size)
    }

    @Test
    fun aFailedOpenStoresNothing() {
        // An attendee role the app does not know fails the content after settings and strings arrived.
        val seed = BackendServer.loadSeed()
        seed.getAsJsonArray("events")[0].asJsonObject.getAsJsonObject("content").getAsJsonArray("attendees")[5]
                .asJsonObject.addProperty("role", "moderator")
        start(seed)
        val event = event(101)
        event.open(true).test().await().assertError(IllegalArgumentException::class.java)
        // Id 999 is not in the seed, so the server's failure reaches the caller as ApiException.
        event(999).open(true).test().await().assertError(ApiException::class.java)

        val db = koin.get<Database>()
        // After both failures, event 101 has no sessions, settings or content locale; the
        // repositories report NoSuchElementException rather than empty results.
        assertTrue(db.sessionQueries.selectDays(101, "en").executeAsList().isEmpty())
        koin.get<EventSettingsRepository>().getSettings(101, "en").test().assertError(NoSuchElementException::class.java)
        koin.get<EventContentInfoRepository>().currentLocale(101).test().assertError(NoSuchElementException::class.java)
        // test() is checked without await, so only values emitted on subscription count; the
        // failed event publishes no settings.
        assertFalse(event.getSettings().test().values().isNotEmpty())
    }
}
