/*
 * Runs the schedule screens against a local BackendServer seeded with event data and a Koin graph
 * started here, so the views read a real database and real API clients. start must keep its order:
 * Rx IO work is made synchronous, the server starts so its URL can feed Koin's properties, Koin
 * starts, and event 101 is opened before any view is built. stop undoes each step so the next test
 * can repeat them. The tests click through views built by SchedulePagerFactory, SearchViewFactory
 * and DayAdapterModule. They compare the shown texts, colours, the favourites on the server and
 * the router calls.
 */
package com.allenex.syrefen.schedule

import com.allenex.syrefen.views
import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.analytics.koinModuleAnalytics
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.Favorite
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsListView
import com.allenex.syrefen.schedule.ui.pager.sessions.DayAdapterModule
import com.allenex.syrefen.schedule.ui.pager.sessions.DayItem
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.ui.search.SearchRouter
import com.allenex.syrefen.schedule.ui.search.SearchViewFactory
import com.allenex.syrefen.schedule.view.pager.SchedulePagerFactory
import com.allenex.syrefen.schedule.view.pager.SessionsPagerRouter
import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.OpenEvent
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.DEFAULT_ACCENT_COLOR
import com.minyushov.inflater.ContextWrapper
import com.syrefen.ui.dynamic.DynamicValuesManager
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.syrefen.pager.PagerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/** The schedule pager as SchedulePagerFactory builds it, over the seeded event opened from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "h1600dp") // starts Koin itself; tall enough for a whole day
class ScheduleTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var koin: Koin
    private val opened = mutableListOf<String>()

    /**
     * One no-op object serves as pager router, filter router and navigation presenter, and fills
     * three parameters of createView.
     */
    private val router = object : SessionsPagerRouter, FilterRouter, NavigationPresenter {
        override fun onSearch() {}
        override fun back() {}
        override fun onFilter() {}
        override fun unbind() {}
        override fun setIcon(icon: android.graphics.drawable.Drawable?) {}
        override fun bind() {}
    }

    private val sessions = object : SessionsRouter {
        // Records each opened session's title, so a row click can be checked.
        override fun openSession(session: ScheduleItem.EventItem) { opened += session.title }
        override fun openAdvertisement(advertisement: ScheduleItem.SessionItem) {}
    }

    @Before
    fun start() {
        // Work scheduled on Schedulers.io() now runs on the calling thread. blockingAwait and the
        // background loads started by clicks therefore finish before the next line runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A fixed ANDROID_ID gives any reader of the device id the same value on every run.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Started before Koin because its apiUrl is passed in as the "api.url" property.
        server = BackendServer(BackendServer.loadSeed()).start()
        // Picasso accepts a singleton only once per process, which is why stop clears it by
        // reflection.
        com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(context).build()) // the advertisements' images, as the app's start sets it
        koin = startKoin {
            androidContext(context)
            // The database name and the API URL reach the modules as Koin properties.
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, koinModuleAnalytics, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { com.allenex.syrefen.schedule.data.SchedulePreferences(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
                single<Transition.ViewListener> { NoViewListener }
            }))
        }.koin
        // Each koin.get() resolves one constructor argument by its type. open(true) is awaited, so
        // the event is open before any test builds a view.
        OpenEvent(101, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
                AndroidAppStateService(), koin.get(), koin.get()).open(true).blockingAwait()
    }

    @After
    fun stop() {
        // Koin refuses a second startKoin while one is running, so it is stopped before the next
        // test starts it again.
        stopKoin()
        // Clears Picasso's private static singleton field, so the next start can set a new
        // instance.
        com.squareup.picasso.Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        server.close()
        // Restores the default schedulers replaced in start.
        RxJavaPlugins.reset()
    }

    /**
     * Runs everything queued on the main looper, so posted list updates land before the assertions
     * read the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The pager on screen; its first list is the sessions tab, the second the favourites tab. */
    private fun pager(): List<SessionsListView> {
        // Each call makes a fresh activity. The second call in the first test stands in for a
        // restart over the same database.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val themed = ContextWrapper.Builder(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
                .addListener(DynamicValuesManager(noEvents, Color(0), Theme.LIGHT, emptyMap())).build() // as MainActivity dresses its views
        val view = SchedulePagerFactory().createView(themed, 101, "schedule", router, sessions, router, router)
        activity.setContentView(view)
        (view as PagerView<*>).onViewAppeared()
        idle()
        // Callers destructure this as (sessions tab, favourites tab), so the order of the lists
        // matters.
        return views(view).filterIsInstance<SessionsListView>()
    }

    /**
     * CheckBox is itself a TextView, so the stars are dropped to leave only titles, times and
     * tags.
     */
    private fun texts(view: View) = views(view.findViewById(R.id.sessions_list)).filterIsInstance<TextView>()
            .filter { it !is CheckBox }.map { it.text.toString() }

    /**
     * Among the views that hold a TextView with exactly this title, picks the row itself, the one
     * whose parent is the RecyclerView. Clicks then land on the row rather than on a nested child.
     */
    private fun row(list: SessionsListView, title: String) =
            views(list.findViewById(R.id.sessions_list)).first { row -> views(row).any { it is TextView && it.text == title } && row.parent is RecyclerView }

    @Test
    fun theScheduleShowsADayByTimeAndStarredSessionsUnderFavorites() {
        val (schedule, favorites) = pager()
        // Read top to bottom: a time-range header, then each session's title and its tags. The
        // first day is shown on open.
        assertEquals(listOf("Cloud credits", "Visit booth 4", "09:00 – 10:00", "Opening keynote", "Cloud, Mobile", "10:30 – 12:00",
                "Designing for small screens", "Cloud, Design", "13:00 – 14:30", "Serverless in practice", "AI, Design",
                "15:00 – 16:00", "Panel: the next five years", "AI, Mobile"), texts(schedule))

        val days = schedule.findViewById<RecyclerView>(R.id.sessions_days)
        // The seeded event spans three days.
        assertEquals(3, days.adapter!!.itemCount)
        // Scrolling by half a width brings the second day partly into view, so a holder exists for
        // it to be clicked.
        days.scrollBy(days.width / 2, 0) // the second day half in sight
        idle()
        days.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Two seconds of looper time let the smooth scroll to the chosen day finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(days.width, days.computeHorizontalScrollOffset()) // the chosen day is brought to the middle
        // The chosen day is written in the event's colour, the others in grey; a star is yellow once checked.
        val digit = days.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.day_digit)
        // currentTextColor carries the selected day's accent, while the list's default colour
        // stays grey for days that are not chosen.
        assertEquals(listOf(DEFAULT_ACCENT_COLOR, context.getColor(R.color.dark_50)),
                listOf(digit.currentTextColor, digit.textColors.defaultColor))
        // The tint is read for the checked state, with 0 returned when no state matches.
        assertEquals(context.getColor(R.color.sunflower_yellow), row(schedule, "Offline first on Android (day 2)")
                .findViewById<CheckBox>(R.id.session_favorite).buttonTintList!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        assertEquals("Closing keynote (day 2)", texts(schedule)[3])

        // Starred while signed out, the session shows up under favourites with a date-time header
        // that names its day.
        row(schedule, "Offline first on Android (day 2)").findViewById<CheckBox>(R.id.session_favorite).performClick()
        idle()
        assertEquals(listOf("Thu 11 Mar, 13:00 – 14:30", "Offline first on Android (day 2)", "AI, Design"), texts(favorites))

        // Signed in, a star is sent to the server as well.
        val user = koin.get<UserApi>()
        val contact = "anna.ivanova@example.com"
        user.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        // The server logs the PIN it sends. The digits after "PIN" in its last log line are taken
        // as the code.
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val signedIn = user.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        // The current event and its credentials are stored before the next star, so that click is
        // sent to the server.
        koin.get<CurrentEventStore>().setCurrentEventId(101)
        koin.get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(signedIn.attendeeId!!, signedIn.token!!)).blockingAwait()
        row(schedule, "Building apps that last (day 2)").findViewById<CheckBox>(R.id.session_favorite).performClick()
        idle()
        // The server holds only session 506. The star set while signed out is not on it.
        assertEquals(listOf(Favorite("SESSION", 506)), user.getFavorites().blockingGet())

        // Unstarred, it leaves the favourites, here and on the server.
        row(schedule, "Building apps that last (day 2)").findViewById<CheckBox>(R.id.session_favorite).performClick()
        idle()
        // The server list is empty again, while the earlier star made while signed out stays in
        // the favourites tab.
        assertEquals(emptyList<Favorite>(), user.getFavorites().blockingGet())
        assertEquals(listOf("Thu 11 Mar, 13:00 – 14:30", "Offline first on Android (day 2)", "AI, Design"), texts(favorites))

        row(schedule, "Closing keynote (day 2)").performClick()
        // Clicking a row goes through SessionsRouter.openSession with that session's title.
        assertEquals(listOf("Closing keynote (day 2)"), opened)

        // A location shows the day's sessions held there.
        val locations = schedule.findViewById<RecyclerView>(R.id.sessions_locations)
        assertEquals(View.VISIBLE, locations.visibility)
        locations.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Foyer
        idle()
        // Only the chosen day's session held at the first location remains, under its time header.
        assertEquals(listOf("15:00 – 16:00", "Accessibility workshop (day 2)", "AI, Mobile"), texts(schedule))

        // A new pager (as after a restart) reads the star back from the database.
        val (_, again) = pager()
        // The new pager's favourites list shows the star saved earlier, right after its header.
        assertEquals("Offline first on Android (day 2)", texts(again)[1])
    }

    @Test
    fun searchingATitleWordFindsTheSessionAndOpensIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val found = mutableListOf<String>()
        val view = SearchViewFactory().createView(activity, 101, object : SearchRouter {
            override fun onSessionSelected(session: ScheduleItem.EventItem) { found += session.title }
            override fun close() {}
            override fun onAdvertisementSelected(advertisement: ScheduleItem.SessionItem) {}
        })
        activity.setContentView(view)
        // The upper-case query still finds the mixed-case title, so matching ignores case.
        view.findViewById<EditText>(R.id.search_query).setText("OFFLINE")
        idle()
        // Search results carry a date-time header, as the favourites tab does.
        assertEquals(listOf("Thu 11 Mar, 13:00 – 14:30", "Offline first on Android (day 2)", "AI, Design"), texts(view))
        // The search view is itself a SessionsListView, so row works on it.
        row(view as SessionsListView, "Offline first on Android (day 2)").performClick()
        assertEquals(listOf("Offline first on Android (day 2)"), found)
    }

    @Test
    fun aDayStartingAMonthIsLabelledWithThatMonthWhateverTheDeviceZone() {
        val zone = java.util.TimeZone.getDefault()
        try {
            // In New York, 2027-04-01T00:00Z is 20:00 on March 31 local time. Formatted in the
            // device zone, the label would read "31" and "March", so the expected "1" and "April"
            // require formatting in GMT.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York")) // the GMT day starts on the evening before
            // The click listener is not used here.
            val module = DayAdapterModule(context) { _, _ -> }
            val holder = module.onCreateViewHolder(android.widget.FrameLayout(context))
            // With showMonth set, the name line is expected to hold the month.
            module.onBindViewHolder(holder, DayItem(java.util.Date(java.time.Instant.parse("2027-04-01T00:00:00Z").toEpochMilli()), false, showMonth = true, isCompact = false))
            assertEquals(listOf("1", "April"), listOf(holder.view.dayDigitView.text.toString(), holder.view.dayNameView.text.toString()))
        } finally {
            // Restores the device zone for later tests even if the assertion fails.
            java.util.TimeZone.setDefault(zone)
        }
    }

    /**
     * A dynamic proxy that answers every EventService call with null. It is passed only to
     * DynamicValuesManager when the pager's views are dressed.
     */
    private val noEvents = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventService::class.java)) { _, _, _ -> null } as EventService

    /**
     * Bound as the Transition.ViewListener singleton, and every one of its callbacks does nothing.
     */
    private object NoViewListener : Transition.ViewListener {
        override fun onViewCreated(view: View) {}
        override fun onViewAdded(view: View) {}
        override fun onViewRemoved(view: View) {}
        override fun onViewDestroyed(view: View) {}
        override fun onViewWillDisappear(view: View) {}
        override fun onViewDisappeared(view: View) {}
        override fun onViewAppeared(view: View) {}
    }
}
