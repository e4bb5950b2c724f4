/*
 * Tests the search inside the events list as a user types, against a local backend. Before each
 * test, the list screen is built and left to cache the server's two events, and the search button
 * is tapped. Each test then sets the input text and waits for the results list, the empty-state
 * text or the no-connection banner. The last test calls render directly to check how a blocked
 * search's remaining time is turned into minutes.
 */
package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.waitUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.ui.list.EventItem
import com.allenex.syrefen.multievent.ui.list.EventListRouter
import com.allenex.syrefen.multievent.ui.list.Events
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.ui.common.dispatcher.FlowViewDispatcher
import com.syrefen.ui.dynamic.DynamicValuesManager
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The search of the events list as a user types into it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EventsSearchViewTest : KoinComponent {
    private var server = BackendServer().start().also { getKoin().setProperty("api.url", it.apiUrl) }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val opened = mutableListOf<EventItem>()
    private lateinit var view: View

    @Before fun openSearch() {
        getKoin().setProperty("api.url", server.apiUrl)
        loadKoinModules(module(override = true) {
            single { DynamicValuesManager(NoEvent, Color(0), Theme.LIGHT, emptyMap()) }
        })
        view = get<Events.ViewFactory>().create(activity, object : EventListRouter {
            override fun openEvent(event: EventItem) { opened += event }
            override fun showMessage(message: String?) = Unit
        })
        activity.setContentView(view)
        FlowViewDispatcher(get()).onViewAppeared(view)
        // The listed events are cached first: the search looks titles up among them.
        waitUntil { find<RecyclerView>(R.id.eventsItemsView).adapter!!.itemCount == 2 }
        // Opens the search only after the list shows both events.
        find<View>(R.id.eventsSearchButton).performClick()
    }

    @After fun stop() = server.close()

    private fun <T : View> find(id: Int) = view.findViewById<T>(id)

    /**
     * Replaces the whole input text, and the search reacts to that change.
     */
    private fun type(text: String) = find<EditText>(R.id.eventsSearchInputView).setText(text)

    /**
     * Looks the results list up again on every access.
     */
    private val results get() = find<RecyclerView>(R.id.eventsSearchItemsView)


    /**
     * Lays the results out first so their rows exist, then reads each row's title in order.
     */
    private fun titles(): List<String> {
        results.measure(480, 800); results.layout(0, 0, 480, 800)
        return (0 until results.childCount).map { results.getChildAt(it).findViewById<TextView>(R.id.eventsItemTitle).text.toString() }
    }

    @Test
    fun aTitleWordListsMatchesAHiddenEventsCodeFindsItAndChoosingItOpensIt() {
        type("summit")
        // One word of a title lists the one matching event.
        waitUntil { results.adapter!!.itemCount == 1 }
        assertEquals(listOf("Mobile Dev Summit 2027"), titles())

        type("  retreat27 ")
        // Spaces around the code are ignored. The wait checks the title as well as the count,
        // because the earlier "summit" result already gives a count of one.
        waitUntil { results.adapter!!.itemCount == 1 && titles() == listOf("Partner Retreat") }
        results.getChildAt(0).performClick()
        // The opened item is the hidden event.
        assertEquals(listOf("Partner Retreat" to true), opened.map { it.title to it.hidden })
    }

    @Test
    fun nonsenseShowsNotFound() {
        type("zzz")
        val notFound = activity.getString(R.string.events_search_not_found)
        val empty = find<TextView>(R.id.eventsSearchEmptyView)
        // Waits until the text and the visibility have both been applied.
        waitUntil { empty.text.toString() == notFound && empty.visibility == View.VISIBLE }
        assertEquals(notFound, empty.text.toString())
    }

    @Test
    fun serverDownShowsTheCachedMatchesUnderTheBannerAndATapRetries() {
        // The port is kept so the restarted server answers at the URL already in Koin.
        val port = java.net.URI(server.apiUrl).port
        server.close()
        val banner = find<TextView>(R.id.eventsSearchNoConnectionView)
        type("summit")
        // With the server down, the cached "summit" match still shows, together with the banner.
        waitUntil { banner.visibility == View.VISIBLE && results.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, banner.visibility)

        server = BackendServer().start(port)
        // Tapping the banner retries. Once the server answers, the banner is GONE and the match is
        // still listed.
        banner.performClick()
        waitUntil { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf("Mobile Dev Summit 2027"), titles())
    }

    @Test
    fun blockedMinutesAreRoundedUp() {
        // Calls render directly with a move from searching to a blocked state. It then idles the
        // main looper for a second so posted UI updates apply.
        val search = find<EventsSearchView>(R.id.eventsSearchView)
        val text = { millis: Long ->
            search.render(SearchTransition(SearchState.SearchingState, SearchState.LoginNotAvailableState(millis)))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            find<TextView>(R.id.eventsSearchEmptyView).text.toString()
        }
        // 60 000 ms is exactly 1 minute, so the text shows 1.
        assertEquals(activity.getString(R.string.events_search_login_blocked, 1), text(60_000))
        // One millisecond more gives 2, so any part of a minute counts as a whole minute.
        assertEquals(activity.getString(R.string.events_search_login_blocked, 2), text(60_001))
    }

    /**
     * Never emits an event and has no current event. Open calls complete at once, and traversal
     * callbacks do nothing.
     */
    private object NoEvent : EventService {
        override fun observeEvent() = Observable.never<Event>()
        override fun currentEventMaybe() = Maybe.empty<Event>()
        override fun openLastEvent() = Completable.complete()
        override fun openEvent(id: Long) = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) = Unit
        override fun onTraversalCompleted(traversal: Traversal) = Unit
    }
}
