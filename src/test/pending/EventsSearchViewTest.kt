package com.allenex.syrefen.multievent.ui.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.db.sqldelight.DatabaseHolder
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.EventsDatabase
import com.allenex.syrefen.multievent.data.RoomEventsRepository
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.multievent.ui.list.EventItem
import com.allenex.syrefen.multievent.ui.list.EventListRouter
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The search screen as a user types into it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EventsSearchViewTest {

    private val server = BackendServer().start()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val opened = mutableListOf<EventItem>()
    private val view = EventsSearchView(activity).apply {
        presenter = SearchPresenter(
                SearchModel(activity, RoomEventsRepository(
                        EventsDatabase.create(activity, "events-search-view.db").getEventsDao(),
                        DatabaseHolder.create(AndroidSqliteDriver(DatabaseHolder.schema(), activity, null)).eventsQueries),
                        Api.create<EventsApi>(server.apiUrl, Api.httpClient()), "syrefen-demo",
                        AppLocaleManager(LanguageSettingsImpl(arrayOf("en-US"), "en-US", SharedPreferencesStore(activity, "test")))),
                object : EventListRouter {
                    override fun openEvent(event: EventItem) { opened += event }
                    override fun showMessage(message: String?) = Unit
                },
                DateRangeFormatter(activity))
        activity.setContentView(this)
    }

    @After fun stop() = server.close()

    private fun <T : View> find(id: Int) = view.findViewById<T>(id)

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun typingAHiddenEventsCodeFindsItAndChoosingItOpensIt() {
        find<EditText>(R.id.eventsSearchInputView).setText("  retreat27 ")
        val items = find<RecyclerView>(R.id.eventsSearchItemsView)
        waitUntil { items.adapter!!.itemCount == 1 }
        items.measure(480, 800); items.layout(0, 0, 480, 800)
        items.getChildAt(0).performClick()
        assertEquals(listOf("Partner Retreat" to true), opened.map { it.title to it.hidden })

        find<EditText>(R.id.eventsSearchInputView).setText("zzz")
        val notFound = activity.getString(R.string.events_search_not_found)
        waitUntil { find<TextView>(R.id.eventsSearchEmptyView).text.toString() == notFound }
        assertEquals(View.VISIBLE, find<TextView>(R.id.eventsSearchEmptyView).visibility)
        assertEquals(notFound, find<TextView>(R.id.eventsSearchEmptyView).text.toString())
    }

    @Test
    fun blockedMinutesAreRoundedUp() {
        shadowOf(Looper.getMainLooper()).idle()
        val text = { millis: Long ->
            view.render(SearchTransition(SearchState.SearchingState, SearchState.LoginNotAvailableState(millis)))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            find<TextView>(R.id.eventsSearchEmptyView).text.toString()
        }
        assertEquals(activity.getString(R.string.events_search_login_blocked, 1), text(60_000))
        assertEquals(activity.getString(R.string.events_search_login_blocked, 2), text(60_001))
    }
}
