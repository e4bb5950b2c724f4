package com.allenex.syrefen.attendees

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.analytics.koinModuleAnalytics
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.list.AttendeesAdapter
import com.allenex.syrefen.attendees.ui.pager.all.AttendeesTabAll
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesView
import com.allenex.syrefen.attendees.ui.pager.favorites.AttendeesTabFavorite
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.attendees.ui.search.SearchActions
import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.OpenEvent
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.allenex.syrefen.attendees.list.AttendeesRouter
import com.allenex.syrefen.attendees.ui.pager.AttendeesPager
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.google.android.material.tabs.TabLayout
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
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import android.os.Looper

/** The attendee and speaker lists of the seeded event, as the pager's tabs build them, over the opened event's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AttendeesListTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var server: BackendServer
    private lateinit var koin: Koin
    private lateinit var event: OpenEvent
    private val opened = mutableListOf<AttendeeItem>()
    private val router = object : AttendeeSelectionListener {
        override fun onAttendeeSelected(attendee: AttendeeItem) { opened += attendee }
        override fun onSectionIdChanged(sectionId: Long) = Unit
    }
    private val alarm = object : MeetingAlarmView { override fun show(context: android.content.Context, closed: () -> Unit) = Unit }

    @Before fun start() {
        server = BackendServer(BackendServer.loadSeed()).start()
        val context = activity.application
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        koin = startKoin {
            androidContext(context)
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, koinModuleAnalytics, koinModuleAttendees, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
            }))
        }.koin
        event = OpenEvent(101, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), AndroidAppStateService(),
                koin.get(), koin.get()).apply { open(true).blockingAwait() }
    }

    @After fun stop() {
        stopKoin()
        server.close()
    }

    private fun show(view: AttendeesView): AttendeesAdapter {
        activity.setContentView(view)
        view.onViewAppeared()
        return view.findViewWithTag<RecyclerView>(activity.getString(R.string.content_list_tag)).adapter as AttendeesAdapter
    }

    /** Lets the database work on the io threads finish and its results reach the main thread. */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun names(adapter: AttendeesAdapter) = adapter.currentList.orEmpty().map { it.firstName }

    @Test
    fun speakersAreListedByNameWithTheAlphabetScroller() {
        val view = AttendeesTabAll(101, "speakers", AttendeeRole.SPEAKER, router, alarm).createView(activity)
        val adapter = show(view)
        settle { adapter.itemCount == 8 && adapter.sections.isNotEmpty() }

        assertEquals(listOf("Anna", "Boris", "Carla", "Dmitri", "Elena", "Farid", "Greta", "Hugo"), names(adapter))
        assertEquals(listOf("A", "B", "C", "D", "E", "F", "G", "H"), adapter.sections.toList())
        assertEquals(7, adapter.getPositionForSection(7))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.contacts_fast_scroller).visibility)

        val row = (view.findViewWithTag<RecyclerView>(activity.getString(R.string.content_list_tag))).getChildAt(1)
        row.performClick()
        assertEquals("Boris", opened.single().firstName)
    }

    @Test
    fun aStarredAttendeeShowsUnderFavourites() {
        val all = AttendeesTabAll(101, "attendees", AttendeeRole.ATTENDEE, router, alarm).createView(activity)
        val adapter = show(all)
        settle { adapter.itemCount == 24 }
        assertEquals("Artem", names(adapter).first())

        val list = all.findViewWithTag<RecyclerView>(activity.getString(R.string.content_list_tag))
        list.getChildAt(0).findViewById<CheckBox>(R.id.attendee_favorite).performClick()
        settle { adapter.currentList?.first()?.isFavorite == true }

        val favourites = AttendeesTabFavorite("attendees", 101, AttendeeRole.ATTENDEE, router, alarm).createView(activity)
        val starred = show(favourites)
        settle { starred.itemCount == 1 }
        assertEquals(listOf("Artem"), names(starred))
        assertEquals(View.GONE, favourites.findViewById<View>(R.id.contacts_placeholder).visibility)
        // Stars belong to the device that set them.
        assertEquals(0, koin.get<AttendeesRepository>().getAttendeesByCompany(101, "device-2", emptyList()).blockingFirst().size)

        // Unstarring takes the person off the favourites, which then show their placeholder.
        favourites.findViewWithTag<RecyclerView>(activity.getString(R.string.content_list_tag)).getChildAt(0)
                .findViewById<CheckBox>(R.id.attendee_favorite).performClick()
        settle { starred.itemCount == 0 }
        assertEquals(0, starred.itemCount)
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.contacts_placeholder).visibility)
    }

    @Test
    fun searchingByAPartOfTheNameFindsThePeople() {
        koin.get<CurrentEventStore>().setCurrentEventId(101)
        val picked = mutableListOf<AttendeeItem>()
        val actions = object : SearchActions {
            override fun openAttendee(item: AttendeeItem) { picked += item }
            override fun close() = Unit
        }
        val view = koin.get<AttendeesSearch.ViewFactory>()(activity, AttendeeRole.ATTENDEE, AttendeesSearch.Type.ATTENDEE, actions)
        activity.setContentView(view)
        val list = view.findViewById<RecyclerView>(R.id.attendees_search_list)
        view.findViewById<EditText>(R.id.attendees_search_input).setText("ova")
        settle { list.adapter!!.itemCount == 3 }

        assertEquals(listOf("Daria", "Irina", "Olga"), names(list.adapter as AttendeesAdapter))
        list.getChildAt(0).performClick()
        assertEquals("Fedorova", picked.single().lastName)
    }

    @Test
    fun thePagerOfTheSpeakersComponentHasTheAllAndFavouritesTabsAndASearch() {
        // What the app's navigation and event service provide.
        loadKoinModules(module {
            single<Transition.ViewListener> { object : Transition.ViewListener {
                override fun onViewCreated(view: View) = Unit
                override fun onViewAdded(view: View) = Unit
                override fun onViewRemoved(view: View) = Unit
                override fun onViewDestroyed(view: View) = Unit
                override fun onViewWillDisappear(view: View) = Unit
                override fun onViewDisappeared(view: View) = Unit
                override fun onViewAppeared(view: View) = Unit
            } }
            single<Events.Manager> { object : Events.Manager {
                override fun observeEvent(): Observable<Event> = Observable.just(event)
                override fun currentEventMaybe(): Maybe<Event> = Maybe.just(event)
                override fun openLastEvent(): Completable = Completable.complete()
                override fun openEvent(id: Long): Completable = Completable.complete()
                override fun onTraversalCompleted(traversal: flow.Traversal) = Unit
                override fun onTraversalStarted(traversal: flow.Traversal) = Unit
            } }
        })
        var searched = 0
        val search = object : AttendeesRouter {
            override fun openSearch() { searched++ }
            override fun back() = Unit
        }
        val navigation = object : NavigationPresenter {
            override fun bind() = Unit
            override fun unbind() = Unit
            override fun setIcon(icon: android.graphics.drawable.Drawable?) = Unit
        }
        val context = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val pager = koin.get<AttendeesPager.ViewFactory>()
                .createView(context, 101, "c-speakers", AttendeeRole.SPEAKER, navigation, search, router, alarm)
        activity.setContentView(pager)
        (pager as ViewLifecycle).onViewAppeared()
        settle { pager.findViewById<View>(R.id.id_tab_attendees) != null }

        val tabs = pager.findViewById<TabLayout>(R.id.pager_view_tab_layout)
        assertEquals(2, tabs.tabCount)
        assertEquals("Speakers", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(android.R.id.text1).text.toString())
        pager.findViewById<Toolbar>(R.id.pager_view_toolbar).menu.performIdentifierAction(R.id.search, 0)
        assertEquals(1, searched)
    }
}
