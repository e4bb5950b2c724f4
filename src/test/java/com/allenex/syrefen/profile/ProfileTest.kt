/*
 * Robolectric tests that drive the profile screens and the profile repository for event 101
 * against a local backend started from its seed data. Before each test, start boots the server,
 * starts Koin with the core database and event data modules plus preferences and an English-only
 * locale manager, opens the event and marks it current; stop tears both down again. signIn gets a
 * token through the email PIN flow, reading the PIN back from the server log, and saves it so the
 * screens load as the signed-in attendee. until idles the main looper between polls, so view work
 * posted by the screens runs while a test waits.
 */
package com.allenex.syrefen.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.profile.data.Profile
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.OpenEvent
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.widget.CheckBox
import android.widget.CompoundButton
import com.allenex.syrefen.ui.profile.NotificationsSettingsKey
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactory
import com.allenex.syrefen.ui.profile.HideProfileNavigator
import flow.Dispatcher
import flow.Flow
import flow.TraversalCallback
import flow.Traversal
import org.koin.core.context.loadKoinModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/** The signed-in attendee's profile of the seeded event, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileTest {
    /**
     * Built, set up and resumed once per test instance; its application is the context for Koin,
     * and each view under test is put into it with setContentView.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var server: BackendServer
    private lateinit var koin: Koin

    @Before fun start() {
        // Started before Koin so that its apiUrl can go into the Koin properties.
        server = BackendServer(BackendServer.loadSeed()).start()
        val context = activity.application
        koin = startKoin {
            androidContext(context)
            // A separate database name keeps these tests on their own file, and api.url points the
            // API clients at the local server.
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
            }))
        }.koin
        // The event is opened against the server, and open(true) is blocked on until it completes,
        // so the Events.Manager bound next hands out an event that is already open.
        val event = OpenEvent(101, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
                AndroidAppStateService(), koin.get(), koin.get()).apply { open(true).blockingAwait() }
        // Bound only after the event exists because OpenedEvent needs it; anything that resolves
        // Events.Manager afterwards gets this fixed event.
        loadKoinModules(module { single<Events.Manager> { OpenedEvent(event) } })
        // Marks 101 as current in the preference store, so code that reads the current event id
        // sees 101.
        koin.get<CurrentEventStore>().setCurrentEventId(101)
    }

    @After fun stop() {
        // Koin keeps one global context and startKoin fails while one is running, so it must be
        // stopped before the next test starts.
        stopKoin()
        server.close()
    }

    private fun signIn() {
        val api = koin.get<UserApi>()
        val contact = "anna.ivanova@example.com"
        // Each request makes the server log a line "PIN <digits> sent to ..."; the last line is
        // read right after, so no other request may log in between.
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        // The !! throw if the verification answer lacks an attendee id or a token, so the test
        // fails there instead of saving empty credentials.
        koin.get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)).blockingAwait()
    }

    private fun until(condition: () -> Boolean) {
        // At most 500 rounds with a 10 ms sleep each, so roughly five seconds of sleeping plus the
        // idling time before it gives up.
        repeat(500) {
            // Idling first runs everything posted to the main looper, so the condition sees the
            // results of the latest UI callbacks.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun personalInfoShowsTheSignedInAttendeesFields() {
        signIn()
        val view = PersonalInfoKey(PersonalInfo.Mode.ONBOARDING, true).createView(activity)
        activity.setContentView(view)
        val fields = view.findViewById<android.widget.LinearLayout>(R.id.personalInfoFields)
        until { fields.childCount > 0 }
        // Every child is cast to TextView; the list of texts also serves as the failure message
        // below.
        val texts = (0 until fields.childCount).map { (fields.getChildAt(it) as TextView).text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Anna", "Ivanova", "Engineer", "Berlin")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.personalInfoSkip).visibility)
        // With false as the second argument the skip button is hidden; this is checked on a fresh
        // view that is never shown.
        val unskippable = PersonalInfoKey(PersonalInfo.Mode.ONBOARDING, false).createView(activity)
        assertEquals(View.GONE, unskippable.findViewById<View>(R.id.personalInfoSkip).visibility)
    }

    @Test
    fun profileFollowsSigningInAndOut() {
        // test() subscribes and records every emission in order.
        val profiles = koin.get<ProfilesRepository>().profile(101).test()
        // Signed out, the repository emits only the bare Profile(101), compared by equals.
        profiles.awaitCount(1).assertValuesOnly(Profile(101))
        signIn()
        profiles.awaitCount(2)
        // The second emission, after signIn, carries the info text from the seeded profile.
        assertEquals("Your badge waits at desk 3.", profiles.values()[1].info)
        koin.get<AuthRepository>().clearCredentials(101).blockingAwait()
        // Clearing the credentials brings a third emission equal to the signed-out profile again.
        profiles.awaitCount(3).assertValueAt(2, Profile(101))
    }

    @Test
    fun hidingTheProfileSavesItAndGoesBack() {
        signIn()
        // Completes every traversal at once without swapping views, so only the Flow history
        // changes.
        val dispatcher = object : Dispatcher {
            override fun dispatch(traversal: Traversal, traversalCallback: TraversalCallback) = traversalCallback.onTraversalCompleted()
        }
        val context = Flow.configure(activity, activity).defaultKey("below").dispatcher(dispatcher).install()
        // History now holds "below" under "hide form"; going back after saving leaves one entry,
        // which is what the wait below detects.
        val flow = Flow.get(context).apply { setDispatcher(dispatcher); set("hide form") } // the activity is resumed already
        // Authorizing completes immediately, so the view behaves as for an attendee who is already
        // signed in.
        val signedIn = object : AuthNavigator { override fun authorize() = Completable.complete() }
        val view = HideProfileViewFactory().create(context, signedIn, HideProfileNavigator(context))
        activity.setContentView(view)
        val save = view.findViewById<View>(R.id.hideProfileSave)
        until { save.isEnabled }
        // The box must start unchecked; checking it and saving must leave isPublic false on the
        // server.
        view.findViewById<CheckBox>(R.id.hideProfileHidden).apply { assertTrue(!isChecked) }.isChecked = true
        save.performClick()
        until { flow.history.size() == 1 }
        assertEquals(false, koin.get<UserApi>().getProfile().blockingGet()["isPublic"].asBoolean)
    }

    @Test
    fun aNotificationSettingTurnedOffIsKeptOnTheServer() {
        signIn()
        // Loaded after signIn and before the settings screen is created.
        loadKoinModules(koinModuleProfile)
        val view = NotificationsSettingsKey(null, "meetings").createView(activity)
        activity.setContentView(view)
        // Switches are found by a tag equal to the setting's key; the wait covers settings that
        // load asynchronously.
        until { view.findViewWithTag<View>("meetings") != null }
        view.findViewWithTag<CompoundButton>("meetings").apply { assertTrue(isChecked) }.performClick()
        // Polls the server itself, so this passes only once the change is saved there, not merely
        // toggled in the view.
        until { koin.get<UserApi>().getProfile().blockingGet()["notifications"]?.asJsonObject?.get("meetings")?.asBoolean == false }
        // A fresh screen loads the settings again: meetings must now be off and chatMessages still
        // on.
        val again = NotificationsSettingsKey(null, null).createView(activity)
        activity.setContentView(again)
        until { again.findViewWithTag<View>("meetings") != null }
        assertTrue(!again.findViewWithTag<CompoundButton>("meetings").isChecked)
        assertTrue(again.findViewWithTag<CompoundButton>("chatMessages").isChecked)
    }

    @Test
    fun twoNotificationSettingsTurnedOffInARowAreBothKeptOnTheServer() {
        signIn()
        loadKoinModules(koinModuleProfile)
        val view = NotificationsSettingsKey(null, null).createView(activity)
        activity.setContentView(view)
        until { view.findViewWithTag<View>("meetings") != null }
        // Both switches are clicked back to back with no wait, so the second save can start while
        // the first is still running.
        view.findViewWithTag<CompoundButton>("meetings").performClick()
        view.findViewWithTag<CompoundButton>("chatMessages").performClick()
        until { koin.get<UserApi>().getProfile().blockingGet()["notifications"]?.asJsonObject?.get("chatMessages")?.asBoolean == false }
        // Once chatMessages is off on the server, meetings must still be off, so the later save
        // must not have restored the earlier setting.
        assertEquals(false, koin.get<UserApi>().getProfile().blockingGet()["notifications"].asJsonObject["meetings"]?.asBoolean)
    }

    /** The open event as EventServiceImpl holds it. */
    private class OpenedEvent(private val event: Event) : Events.Manager {
        /**
         * Each stream answers with the one event given; opening calls complete without doing
         * anything, and traversal callbacks are ignored.
         */
        override fun observeEvent(): Observable<Event> = Observable.just(event)
        override fun currentEventMaybe(): Maybe<Event> = Maybe.just(event)
        override fun openLastEvent(): Completable = Completable.complete()
        override fun openEvent(id: Long): Completable = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }
}
