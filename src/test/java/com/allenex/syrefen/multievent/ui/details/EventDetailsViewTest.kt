/*
 * Builds the details screen for event 101 the way the app's Koin-bound factory does, against a
 * local backend. First the events list is loaded through EventsModel, so the event is stored. Then
 * the view is created, attached to an activity and reported as appeared. The main looper is pumped
 * until the title is filled in. The test then checks the title, the date range and both buttons,
 * and checks that Register reaches the router with the registration URL.
 */
package com.allenex.syrefen.multievent.ui.details

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.ui.list.EventsModel
import com.allenex.syrefen.ui.common.dispatcher.FlowViewDispatcher
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The details of an event the events list stored, as the app's factory builds them. */
@RunWith(RobolectricTestRunner::class)
class EventDetailsViewTest : KoinComponent {
    /**
     * The server starts when the test instance is built, and its URL goes into Koin's "api.url"
     * property so that API clients built from Koin reach it.
     */
    private val server = BackendServer().start().also { getKoin().setProperty("api.url", it.apiUrl) }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each openWebPage call is recorded as a URL-to-title pair, in call order.
     */
    private val pages = mutableListOf<Pair<String, String>>()

    /**
     * Only openWebPage records anything. onBack returns false, and every other route does nothing.
     */
    private val router = object : EventDetailsRouter {
        override fun openWebPage(url: String, title: String) { pages += url to title }
        override fun openWelcome() = Unit
        override fun openOnboarding() = Unit
        override fun onBack() = false
        override fun openMenu() = Unit
    }

    /**
     * Closes this instance's server after each test.
     */
    @After fun stop() = server.close()

    @Test
    fun showsTheEventsDatesAndButtonsAndRegisterOpensItsRegistrationPage() {
        // Sets the property again just before the model and the factory resolve their
        // dependencies.
        getKoin().setProperty("api.url", server.apiUrl)
        // Waits for the list's first emission, so event 101 is stored before the details view
        // looks it up.
        EventsModel(activity).observeEvents().subscribeOn(Schedulers.io()).blockingFirst()
        // The ARGB literal is larger than Int.MAX_VALUE, so it is a Long and needs toInt(). The
        // auth navigator completes at once.
        val view = get<Event.ViewFactory>().create(activity, 101, 0xFF6F58FB.toInt(), router,
                object : AuthNavigator { override fun authorize() = Completable.complete() }, Theme.LIGHT)
        activity.setContentView(view)
        FlowViewDispatcher(get()).onViewAppeared(view)
        val title = view.findViewById<TextView>(R.id.eventDetailsTitle)
        // Polls for up to 10 s. Each pass idles the main looper so posted UI updates run, then
        // sleeps 20 ms to let background work move on.
        val end = System.currentTimeMillis() + 10_000
        while (title.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("Mobile Dev Summit 2027", title.text.toString())
        assertEquals("10–12 Mar 2027", view.findViewById<TextView>(R.id.eventDetailsDates).text.toString())
        val open = view.findViewById<Button>(R.id.eventDetailsOpenButton)
        val register = view.findViewById<Button>(R.id.eventDetailsRegisterButton)
        // Both the Open and the Register button must be visible.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(open.visibility, register.visibility))
        register.performClick()
        // One click gives exactly one openWebPage call, with the registration URL and the event's
        // title.
        assertEquals(listOf("https://syrefen.invalid/register/101" to "Mobile Dev Summit 2027"), pages)
    }
}
