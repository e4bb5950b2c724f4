/*
 * Tests the events list screen against a local backend. The screen is built through Koin's
 * Events.ViewFactory, attached to an activity and reported as appeared. The init block swaps in a
 * DynamicValuesManager whose event service never has an event. The tests cover four things:
 * listing and opening a row, recolouring a row rebound with no colour, showing an error while the
 * server is down and reloading after it restarts, and building the feedback mail with attachments.
 */
package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.waitUntil
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.ui.common.dispatcher.FlowViewDispatcher
import com.syrefen.ui.dynamic.DynamicValuesManager
import flow.Traversal
import g.view.holder.ViewHolder
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The events list as the app builds it (its Koin-bound factory), against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EventsViewTest : KoinComponent {
    private var server = BackendServer().start().also { getKoin().setProperty("api.url", it.apiUrl) }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Collects every item the router was asked to open, in order.
     */
    private val opened = mutableListOf<EventItem>()

    private val router = object : EventListRouter {
        override fun openEvent(event: EventItem) { opened += event }
        override fun showMessage(message: String?) = Unit
    }

    init {
        getKoin().setProperty("api.url", server.apiUrl)
        // The styles of the dynamic values, until an event is open.
        loadKoinModules(module(override = true) {
            // override = true replaces any existing binding, so the screen gets this manager with
            // colour 0, the light theme and an empty map.
            single { DynamicValuesManager(NoEvent, Color(0), Theme.LIGHT, emptyMap()) }
        })
    }

    @After fun stop() = server.close()

    /**
     * Every test gets its screen through this helper, so the setup is always the same.
     */
    private fun show(): View = get<Events.ViewFactory>().create(activity, router).also {
        activity.setContentView(it)
        FlowViewDispatcher(get()).onViewAppeared(it)
    }


    @Test
    fun showsTheServersListedEventsAndOpensOne() {
        val view = show()
        val items = view.findViewById<RecyclerView>(R.id.eventsItemsView)
        // RecyclerView creates child views only during layout, so once both events arrive it is
        // measured and laid out at 480×800 before rows are read.
        waitUntil { items.adapter!!.itemCount == 2 }
        items.measure(480, 800); items.layout(0, 0, 480, 800)

        val row = items.getChildAt(0)
        assertEquals("Mobile Dev Summit 2027", row.findViewById<TextView>(R.id.eventsItemTitle).text.toString())
        assertEquals("10–12 Mar 2027", row.findViewById<TextView>(R.id.eventsItemDate).text.toString())
        row.performClick()
        // A click passes the row's item to openEvent, and that item is event 101.
        assertEquals(listOf(101L), opened.map { it.eventId })
    }

    @Test
    fun aRowReboundToAnEventWithoutAColourShowsTheDefaultColour() {
        val items = show().findViewById<RecyclerView>(R.id.eventsItemsView)
        waitUntil { items.adapter!!.itemCount == 2 }
        items.measure(480, 800); items.layout(0, 0, 480, 800)
        // Clicking first puts the row's EventItem into opened. The test then rebinds a copy with
        // no colour to the same holder.
        val row = items.getChildAt(0).apply { performClick() }
        @Suppress("UNCHECKED_CAST")
        EventItemModule { _, _ -> }.onBindViewHolder(items.getChildViewHolder(row) as ViewHolder<View>, opened.single().copy(color = null))
        // With no colour, the colour strip's background falls back to R.color.dark.
        assertEquals(ContextCompat.getColor(activity, R.color.dark), (row.findViewById<View>(R.id.eventsItemColor).background as ColorDrawable).color)
    }

    @Test
    fun serverDownShowsNoConnectionAndRetryLoads() {
        // The port is kept so the restarted server answers at the same "api.url" that Koin already
        // holds.
        val port = java.net.URI(server.apiUrl).port
        server.close()
        val view = show()
        val loading = view.findViewById<View>(R.id.eventsLoadingView)
        val error = view.findViewById<View>(com.allenex.syrefen.ui.R.id.loadingViewDescription)
        waitUntil { error.visibility == View.VISIBLE }
        // While the error text shows, the loading view stays visible.
        assertEquals(View.VISIBLE, loading.visibility)

        server = BackendServer().start(port)
        // Tapping the loading view retries the load. Once both events arrive, the loading view
        // becomes INVISIBLE.
        loading.performClick()
        val items = view.findViewById<RecyclerView>(R.id.eventsItemsView)
        waitUntil { items.adapter!!.itemCount == 2 }
        assertEquals(View.INVISIBLE, loading.visibility)
    }

    @Test
    fun sendingFeedbackMailsTheLogsAndTheDevicesInfo() {
        // Writes a log line so there is log content for the zip attachment.
        Log.info("Events", "a line for the logs")
        // The cache is cleared before the send so this test's directories are read, and after it
        // so the next test starts fresh.
        clearFileProviderRoots()
        // A presenter whose view went away once (the list is kept alive under other screens) still sends.
        EventsPresenter(EventsModel(activity), router).apply { detachView() }.onSendFeedback()
        // Waits until the activity has recorded a started intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        clearFileProviderRoots()

        // nextStartedActivity takes the intent off the queue. It must be a multi-attachment send
        // to the support address, with logs.zip first and info.txt second.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals(listOf("support@syrefen.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(listOf("logs.zip", "info.txt"),
                mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment })
    }

    /** FileProvider keeps the roots it read in a static cache; each test has other directories. */
    private fun clearFileProviderRoots() =
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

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
