/*
 * Opens the seeded event's schedule through ScheduleKey in a Robolectric app backed by a local
 * BackendServer, and checks what its rows lead to. openSchedule stores the tag filter in
 * SchedulePreferences before setting the key, so the list is built already filtered. It then waits
 * until a known session is shown. The tests click rows found by their text. A session opens its
 * details, a location row lists its advertisement, and tapping the advertisement pushes a WebKey.
 * Liking a question while signed out pushes the sign-in screen.
 */
package com.allenex.syrefen.ui.sessions

import com.allenex.syrefen.startWithEventOpen
import com.allenex.syrefen.waitUntil
import com.allenex.syrefen.views
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/** The schedule as the app opens it from its key: its rows, and a session's details or an advertisement's page from a tap on one. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a session's description draws as precomputed text
@RunWith(RobolectricTestRunner::class)
class ScheduleKeyTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        // The API URL is set before any client is resolved from Koin.
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()


    /**
     * Texts come in view traversal order, so the list equality checks below also check the layout
     * order.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Finds the first direct child of a RecyclerView that contains a TextView with exactly this
     * text; first() throws if there is none.
     */
    private fun row(content: View, text: String) = views(content).first { row -> row.parent is RecyclerView && views(row).any { it is TextView && it.text == text } }

    /** The app started with the seeded event open, then its schedule filtered by [tags] (none: every session). */
    private fun openSchedule(vararg tags: Long): Pair<Flow, ViewGroup> {
        val activity = startWithEventOpen(101)
        val flow = Flow.get(activity)
        // Start-up must reach AuthRootKey before the tags are stored and the schedule key replaces
        // it.
        waitUntil { flow.history.top<Any>() is AuthRootKey }
        // An empty tags argument stores an empty list, which the doc comment above describes as no
        // filter.
        get<SchedulePreferences>().setTags(101, tags.toList())
        flow.set(ScheduleKey(101, "schedule"))
        val content = activity.findViewById<ViewGroup>(R.id.root_content_container)
        waitUntil { "Opening keynote" in texts(content) }
        return flow to content
    }

    @Test
    fun aSessionTappedInTheScheduleOpensItsDetails() {
        val (flow, content) = openSchedule()
        row(content, "Opening keynote").performClick()

        // Lists the details screen's texts in on-screen order, down to the question's like count,
        // an empty text and the Ask button.
        val details = listOf("Opening keynote", "Farid Haddad", "Hall A", "10 March, 9:00 AM – 10:00 AM", "Opening keynote.", "Best talk of day 1", "In my schedule",
            "Questions", "Will the slides be shared?", "0", "", "Ask")
        // The texts are trimmed before comparing, so surrounding whitespace in any view does not
        // matter.
        waitUntil { flow.history.top<Any>() == SessionKey(501, "") && texts(content).map { it.trim() } == details }
        assertEquals(details, texts(content).map { it.trim() })

        // The poll row under the session opens a React screen.
        views(content).first { it is TextView && it.text == "Best talk of day 1" }.performClick()
        waitUntil { flow.history.top<Any>() is ReactKey }
        val poll = flow.history.top<ReactKey>().component
        // The React component carries the poll's title, the component name and the pollId under
        // its types.
        assertEquals(listOf("Best talk of day 1", "polls", 81L), listOf(poll.title, poll.componentName, poll.types["pollId"]))
    }

    @Test
    fun likingAQuestionWhileSignedOutAsksToSignInAndLeavesItUnliked() {
        val (flow, content) = openSchedule()
        row(content, "Opening keynote").performClick()
        waitUntil { "Will the slides be shared?" in texts(content) }
        // The like checkbox is the one whose label is the current count, 0.
        val like = views(content).filterIsInstance<CheckBox>().first { it.text == "0" }
        like.performClick()
        waitUntil { flow.history.top<Any>() !is SessionKey }
        // The sign-in screen is on top, and the checkbox was not left ticked.
        assertEquals(listOf(AuthRootKey::class, false), listOf(flow.history.top<Any>()::class, like.isChecked))
    }

    @Test
    fun hallAListsItsAdvertisementWhoseTapOpensItsPage() {
        val (flow, content) = openSchedule()
        row(content, "Hall A").performClick()
        // A session held elsewhere disappearing shows that the list now holds only this location's
        // content.
        waitUntil { "Designing for small screens" !in texts(content) }
        row(content, "Cloud credits").performClick()
        waitUntil { flow.history.top<Any>() is WebKey }
        // The WebKey carries the advertisement's page address and title.
        assertEquals(WebKey(WebPageParams("https://syrefen.invalid/ads/71", "Cloud credits")), flow.history.top<Any>())
    }

    @Test
    fun aSessionRowShowsItsTagsThatTheFilterKeeps() {
        // Only the row's tags that the filter keeps are shown, so one tag name remains.
        val (_, content) = openSchedule(3) // Cloud ticked, Mobile not
        assertEquals("Cloud", row(content, "Opening keynote").findViewById<TextView>(R.id.session_tags).text.toString())
    }
}
