/*
 * Starts the app with event 101 open against a local backend server and sends path strings through
 * the router made by PathRouterFactory, checking the screen key each path opens. open wraps the
 * activity in a context whose getSystemService fails a check whenever it is called off the main
 * thread. It then waits for the router's stream to finish. On success it waits for Flow's history
 * to change and returns the new top key; on error it returns the error's message. Attendee, poll,
 * tag schedule and web URLs each produce their own key type, while an unknown link ends in an
 * error.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.startWithEventOpen
import androidx.core.os.bundleOf
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.sessions.SessionsKey
import com.allenex.syrefen.waitUntil
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/** Deep-link paths as the app's router opens them, with the seeded event open. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a speaker's details draw their sessions' precomputed text
@RunWith(RobolectricTestRunner::class)
class PathRouterTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    /**
     * Lazy, so the app starts at the first open call, after init has set api.url; the open event
     * shows the sign-in screen first, so that screen is awaited before routing.
     */
    private val activity by lazy {
        startWithEventOpen(101).also { activity ->
            waitUntil { Flow.get(activity).history.top<Any>() is AuthRootKey }
        }
    }

    /** Routes [path] and gives the key it opens, or the error it ends with; navigation runs on the main thread. */
    private fun open(path: String, arguments: android.os.Bundle? = null): Any? {
        var result: Any? = null
        val flow = Flow.get(activity)
        val history = flow.history
        // The check runs after the real lookup and throws IllegalStateException naming the service
        // if the caller is not on the main looper.
        val mainOnly = object : android.content.ContextWrapper(activity) {
            override fun getSystemService(name: String): Any? = super.getSystemService(name)
                .also { check(android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) { "$name asked off the main thread" } }
        }
        PathRouterFactory().createEventLogger(mainOnly).logEvent(path, arguments).subscribe({ result = true }, { result = it.message })
        waitUntil { result != null }
        // history is captured before routing, and Flow holds a different History after a
        // traversal, so the inequality detects that navigation happened; if the wait gives up,
        // true is returned instead of a key.
        return if (result == true && waitUntil { flow.history != history }) flow.history.top<Any>() else result
    }

    @Test
    fun pathsOpenAnAttendeeAPollSessionsOfATagAndAPage() {
        // The id query value becomes the attendee id, alongside the open event 101 and the
        // ATTENDEE role.
        assertEquals(AttendeeKey(101, 1002, null, com.allenex.syrefen.attendees.data.AttendeeRole.ATTENDEE), open("attendee?id=1002"))
        // The poll's title comes from the arguments bundle, and pollId is parsed into the Long 81
        // inside the component's props.
        assertEquals(ReactKey(101, null, ReactComponent("Best talk", "polls", ContentType.LINK, ReactViewType.POLL,
            mapOf("version" to "0.59.5", "pollId" to 81L))), open("poll?id=81", bundleOf("title" to "Best talk")))
        // the React Native stand-in runs the polls module with the linked poll
        assertTrue(waitUntil { com.allenex.syrefen.views(activity.window.decorView).any { it is android.widget.TextView && it.isShown && it.text == "pollId: 81" } })
        // tag=2 becomes a SessionsKey for event 101 that lists sessions by tag.
        assertEquals(SessionsKey(101, 2, Sessions.Type.TAG), open("schedule?tag=2"))
        // A full web URL becomes a WebKey with the URL as given and a null title.
        assertEquals(WebKey(WebPageParams("https://example.org/venue", null)), open("https://example.org/venue"))
        // a page the event ships no archive for loads from the web
        val web = activity.findViewById<android.webkit.WebView>(com.allenex.forumrg.mvproduction.R.id.web_view)
        assertTrue(waitUntil { org.robolectric.Shadows.shadowOf(web).lastLoadedUrl == "https://example.org/venue" })
    }

    @Test
    fun anUnknownPathIsNotSupported() {
        // a link of no known kind, even one without a path
        assertEquals("Path syrefen:// is not supported", open("syrefen://"))
    }
}
