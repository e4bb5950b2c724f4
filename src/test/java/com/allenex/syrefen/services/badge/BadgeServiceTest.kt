/*
 * Checks that a schedule component's badge counts the notifications stored for it, and that
 * BadgeService's visibility stream turns on and off with them. Koin is started in a field
 * initializer for each test instance, with the core database, event data and badge modules plus a
 * test module. That module's EventService hands out whatever the event field holds when it is
 * read. The test opens a hand-built OpenEvent against the seeded BackendServer, then writes and
 * deletes notifications through the DAO and the repository. stop ends Koin and the server, so the
 * next instance can start both again.
 */
package com.allenex.syrefen.services.badge

import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.OpenEvent
import com.allenex.syrefen.services.event.ScheduleEventComponent
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.notifications.data.Notification
import com.allenex.syrefen.services.notifications.data.NotificationsDatabase
import com.allenex.syrefen.services.notifications.data.NotificationsRepositoryImpl
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer

/** The menu badges of an event opened from the backend replacement, as the stored notifications give them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class BadgeServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Declared before koin because field initializers run in order, and its apiUrl has to exist
     * when the Koin properties are built.
     */
    private val server = BackendServer(BackendServer.loadSeed()).start()
    /**
     * Read only through the OneEvent lambda, so it may stay unassigned until the test sets it; any
     * read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var event: Event
    private val koin: Koin = startKoin {
        androidContext(context)
        properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl))
        modules(listOf(koinModuleCoreDatabase, koinModuleEventData, koinModuleBadges, module {
            single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
            single<CurrentEventStore> { PreferenceEventStore(get()) }
            single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
            single { NotificationsDatabase.create(context, "notifications-test.db") }
            single<EventService> { OneEvent { event } }
        }))
    }.koin

    @After fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun aComponentWithUnreadNotificationsShowsItsBadgeUntilTheyAreDeleted() {
        val k = koin
        // Id 101 is an event in the seed; open is awaited so its content and components are stored
        // before anything reads them.
        event = OpenEvent(101, context, k.get(), k.get(), k.get(), k.get(), k.get(), AndroidAppStateService(), k.get(), k.get())
                .apply { open(true).blockingAwait() }
        val schedule = event.getAvailableComponents().blockingFirst().first { it is ScheduleEventComponent }
        val dao = k.get<NotificationsDatabase>().notificationDao
        // Subscribed before any write, so the first recorded value is the state with no
        // notifications at all.
        val visibility = k.get<BadgeService>().badgeVisibility().test()
        visibility.awaitCount(1)

        // Two rows for the schedule's id, written on the io scheduler and awaited, so the badge
        // read next sees both.
        dao.insert(Notification("n1", schedule.id!!)).andThen(dao.insert(Notification("n2", schedule.id!!)))
                .subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(CountBadge(2), schedule.badge.blockingFirst())
        visibility.awaitCount(2)

        NotificationsRepositoryImpl(dao).delete(schedule.id!!).subscribeOn(Schedulers.io()).blockingAwait()
        assertTrue(schedule.badge.blockingFirst().isZero())
        visibility.awaitCount(3)
        // Exactly three values: false before the inserts, true after them and false after the
        // delete; the count going from one to two adds no second true.
        assertEquals(listOf(false, true, false), visibility.values())
        assertFalse(k.get<BadgeService>().badgeVisibility.blockingFirst())
    }

    /**
     * An EventService over a single event: both reads call the lambda when subscribed, and the
     * open and traversal calls do nothing.
     */
    private class OneEvent(private val event: () -> Event) : EventService {
        override fun observeEvent(): Observable<Event> = Observable.fromCallable(event)
        override fun currentEventMaybe(): Maybe<Event> = Maybe.fromCallable(event)
        override fun openLastEvent(): Completable = Completable.complete()
        override fun openEvent(id: Long): Completable = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }
}
