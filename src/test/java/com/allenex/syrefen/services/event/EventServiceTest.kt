package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/** The app's event service as the app binds it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EventServiceTest : KoinComponent {
    private val server = BackendServer().start().also { getKoin().setProperty("api.url", it.apiUrl) }

    @After fun stop() = server.close()

    @Test
    fun reopeningTheSameIdReusesTheEventAndAnotherIdClosesTheFirst() {
        val events = get<Events.Manager>()
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        events.openEvent(101).blockingAwait()
        val first = events.currentEventMaybe().blockingGet()
        events.openEvent(101).blockingAwait()
        assertSame(first, events.currentEventMaybe().blockingGet())

        events.openEvent(202).blockingAwait()
        assertEquals(202L, events.currentEventMaybe().blockingGet()!!.getId())
        // Only the open event follows a new app language; the closed one is left as it was.
        get<AppLocaleManager>().setLocale(LanguageLocale("de-DE"))
        val contents = get<EventContentInfoRepository>()
        // the update stores the polls off the main thread, so it ends a moment later
        assertTrue(com.allenex.syrefen.waitUntil { contents.currentLocale(202).blockingGet() == "de" })
        assertEquals("en", contents.currentLocale(101).blockingGet())
    }

    @Test
    fun aFailedOpenOfAnotherIdLeavesTheCurrentEventOpen() {
        val events = get<Events.Manager>()
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        events.openEvent(101).blockingAwait()
        events.openEvent(999).test().await().assertError(ApiException::class.java)
        assertEquals(101L, events.currentEventMaybe().blockingGet()!!.getId())
        // Still open, it follows a new app language.
        get<AppLocaleManager>().setLocale(LanguageLocale("de-DE"))
        assertTrue(com.allenex.syrefen.waitUntil { get<EventContentInfoRepository>().currentLocale(101).blockingGet() == "de" })
    }
}
