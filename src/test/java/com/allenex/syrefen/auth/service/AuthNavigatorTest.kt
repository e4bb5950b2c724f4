/*
 * Runs AuthNavigator on a Koin graph started by hand. The graph holds the event-data and
 * registration modules, a named SharedPreferencesStore and CurrentEvent, whose event id is always
 * 7. The host counts how often its auth Completable runs. The test checks three things: the first
 * authorize() opens the host and stays pending; it completes once credentials for event 7 are
 * saved through AuthRepository; and a later authorize() completes without opening the host again.
 * The plain Application config keeps the test's own startKoin as the only one.
 */
package com.allenex.syrefen.auth.service

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.registration.koinModuleRegistration
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.koinModuleEventData
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** authorize(): at once when signed in, else through the host's auth flow until the sign-in is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthNavigatorTest {
    private lateinit var koin: Koin
    /**
     * Goes up each time the Completable from openAuth is subscribed, not when openAuth is called.
     */
    private var opened = 0
    private val host = object : AuthHost {
        override fun openAuth() = Completable.fromAction { opened++ }
    }

    /**
     * Koin is started fresh for each test and stopped after it, because startKoin throws while a
     * global Koin is already running.
     */
    @Before fun start() {
        val context = RuntimeEnvironment.getApplication()
        koin = startKoin {
            androidContext(context)
            properties(mapOf("api.url" to "http://localhost/"))
            // Besides the two app modules, Preferences is bound to a named store and EventService
            // to CurrentEvent.
            modules(listOf(koinModuleEventData, koinModuleRegistration, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<EventService> { CurrentEvent }
            }))
        }.koin
    }

    @After fun stop() = stopKoin()

    @Test
    fun signsInThroughTheHostOnlyWhenNeeded() {
        val navigator = koin.get<AuthNavigatorFactory>().create(host)
        // test() subscribes at once. With nothing stored for event 7, this opens the host once and
        // stays pending.
        val waiting = navigator.authorize().test()
        assertEquals(1, opened)
        waiting.assertNotComplete()

        // Saving credentials under 7, the current event's id, completes the pending authorize().
        koin.get<AuthRepository>().saveCredentials(7, AuthRepository.Credentials(3, "token")).blockingAwait()
        waiting.assertComplete()
        // Now that the user is signed in, a new authorize() completes at once and the host is not
        // opened again.
        navigator.authorize().test().assertComplete()
        assertEquals(1, opened)
    }

    /**
     * An event service that always holds the same event with id 7; its components, strings and
     * settings streams never emit.
     */
    private object CurrentEvent : EventService {
        private val event = object : Event {
            override fun getComponents() = Observable.never<List<com.allenex.syrefen.services.event.EventComponent<*>>>()
            override fun getAvailableComponents() = getComponents()
            override fun getId() = 7L
            override fun getStrings() = Observable.never<com.allenex.syrefen.api.content.entities.EventStrings>()
            override fun getSettings() = Observable.never<com.allenex.syrefen.api.content.entities.EventSettings>()
        }
        override fun observeEvent(): Observable<Event> = Observable.just(event)
        override fun currentEventMaybe(): Maybe<Event> = Maybe.just(event)
        override fun openLastEvent(): Completable = Completable.complete()
        override fun openEvent(id: Long): Completable = Completable.complete()
        /**
         * Both traversal callbacks do nothing.
         */
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }
}
