/*
 * Drives MainActivity under Robolectric against BackendServer, checking the Flow history keys and
 * the shown views. The path runs from the splash through the privacy policy and the events list to
 * an event's menu, its screens and back. Koin is the container the app starts; init puts the
 * server's URL into its "api.url" property. The locale, the accepted policy or an open event are
 * set through Koin before launch. Helpers read the top key, search the view tree for shown text
 * and tap a text by clicking its nearest ancestor with a click listener, while waitUntil polls the
 * asynchronous screen changes.
 */
package com.allenex.syrefen.ui

import com.allenex.syrefen.waitUntil
import android.view.ViewGroup
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.splash.SplashKey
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
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** The app as a user launches it: the main activity, its splash and the first screens after it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : KoinComponent {
    /**
     * Started for each test instance before init runs, so the property set there points the app's
     * services at it.
     */
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()


    /**
     * setup moves the activity through create, start and resume before returning it.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun top(activity: MainActivity): Any = Flow.get(activity).history.top()

    /**
     * Searches the tree depth first for a shown TextView with exactly this text; shown means it
     * and every ancestor are visible.
     */
    private fun shown(view: android.view.View, text: String): Boolean = when (view) {
        is android.widget.TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shown(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun splashThenPrivacyPolicyThenTheEventsListAndBackEnds() {
        // Choosing a locale before launch keeps the language dialog, which a launch without a
        // chosen language shows, from covering the screens.
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        val activity = launch()
        assertTrue(top(activity) is SplashKey)

        // waitUntil's result is not checked here, so the steps that matter are asserted again
        // after their wait.
        waitUntil { top(activity) is PrivacyPolicyKey }
        val content = activity.findViewById<ViewGroup>(R.id.root_content_container)
        waitUntil { content.findViewById<android.view.View>(R.id.privacy_policy_accept) != null }
        content.findViewById<android.view.View>(R.id.privacy_policy_accept).performClick()

        waitUntil { top(activity) is EventsKey }
        assertTrue(top(activity) is EventsKey)
        // The server's events show in the list that replaced the policy
        waitUntil { shown(content, "Mobile Dev Summit 2027") }
        assertTrue(shown(content, "Mobile Dev Summit 2027"))

        // Back from the events list, the only screen left, ends the activity
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSecondStartWithThePolicyAcceptedAndALanguageChosenGoesStraightToTheEventsList() {
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        val activity = launch()
        waitUntil { top(activity) !is SplashKey }
        // With the policy accepted and a language chosen, the splash gives way to the events list
        // alone, with no policy frame beneath it and no dialog.
        assertEquals(listOf(EventsKey::class.java), Flow.get(activity).history.framesFromBottom<Any>().map { it.javaClass })
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theLastOpenEventAsksForSignInSoTheSplashLeadsToTheAuthRootAboveTheEventsListAndASkipIsKept() {
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        // Opening event 101 before launch makes it the last open event; the flag turns true once
        // the open completes.
        var opened = false
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }

        val activity = launch()
        // Nobody is signed in for event 101, so it asks for sign-in and the splash puts the auth
        // root above the events list.
        waitUntil { top(activity) is AuthRootKey }
        assertEquals(listOf(EventsKey::class.java, AuthRootKey::class.java),
                Flow.get(activity).history.framesFromBottom<Any>().map { it.javaClass })

        // Skip leaves the sign-in for the event's menu
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.authRootToolbar).menu.performIdentifierAction(R.id.menu_skip, 0)
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        assertTrue(top(activity).toString(), top(activity) is com.allenex.syrefen.ui.menu.MenuKey)

        // The skip is kept for the event: the app started again opens its menu, not the sign-in
        val again = launch()
        waitUntil { top(again) !is SplashKey }
        assertTrue(top(again).toString(), top(again) is com.allenex.syrefen.ui.menu.MenuKey)
    }

    /**
     * Like shown, but returns the first matching view in depth-first order, or null.
     */
    private fun find(view: android.view.View, text: String): android.view.View? = when {
        view is android.widget.TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Waits for the text to show, then clicks the nearest view, counting from the text view up
     * through its parents, that has a click listener; first throws NoSuchElementException when
     * none has one.
     */
    private fun tap(activity: MainActivity, text: String) {
        waitUntil { find(activity.window.decorView, text) != null }
        generateSequence(find(activity.window.decorView, text)) { it.parent as? android.view.View }
                .first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun openFromTheEventsDetailsShowsItsMenuWhoseItemsOpenTheirScreensAndBackReturns() {
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        // The device's id, as a device always has one
        android.provider.Settings.Secure.putString(getKoin().get<android.content.Context>().contentResolver,
                android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val activity = launch()
        tap(activity, "Mobile Dev Summit 2027")
        waitUntil { top(activity) is EventKey }
        tap(activity, "Open")
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        assertEquals(listOf(EventsKey::class.java, com.allenex.syrefen.ui.menu.MenuKey::class.java),
                Flow.get(activity).history.framesFromBottom<Any>().map { it.javaClass })
        // The menu belongs to the event that the events manager now holds as open.
        assertEquals(101L, get<Events.Manager>().currentEventMaybe().blockingGet()!!.getId())

        tap(activity, "About")
        waitUntil { top(activity) is WebKey }
        assertTrue(top(activity) is WebKey)
        activity.onBackPressed()
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        assertTrue(shown(activity.findViewById(R.id.root_menu_container), "Schedule"))

        tap(activity, "Speakers")
        waitUntil { top(activity) is com.allenex.syrefen.ui.attendees.AttendeesKey }
        assertTrue(top(activity) is com.allenex.syrefen.ui.attendees.AttendeesKey)
        // The analytics stand-in has the menu taps and the screens shown
        val tracked = org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(tracked.toString(), tracked.any { it.startsWith("event menu_item_tapped") } && tracked.any { it.startsWith("screen ") })

        activity.onBackPressed()
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        tap(activity, "Polls")
        waitUntil { top(activity) is com.allenex.syrefen.ui.ReactKey }
        assertTrue(top(activity) is com.allenex.syrefen.ui.ReactKey)
        // The React Native stand-in runs the component's module with its props; its close returns to the menu
        assertTrue(shown(activity.window.decorView, "polls") && shown(activity.window.decorView, "eventId: 101.0"))

        // Exit closes the event and leaves for the events list
        tap(activity, "Close")
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        assertTrue(top(activity).toString(), top(activity) is com.allenex.syrefen.ui.menu.MenuKey)
        tap(activity, "Exit")
        waitUntil { top(activity) is EventsKey }
        assertEquals(listOf(EventsKey::class.java), Flow.get(activity).history.framesFromBottom<Any>().map { it.javaClass })
    }

    @Test
    fun aScreenOpenedFromTheMenuShowsTheBackgroundThatTheMenuHid() {
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        val activity = launch()
        tap(activity, "Mobile Dev Summit 2027")
        tap(activity, "Open")
        waitUntil { top(activity) is com.allenex.syrefen.ui.menu.MenuKey }
        // Hidden once the menu shows; after About opens it is waited on until it is both visible
        // and at full alpha.
        val background = activity.findViewById<android.view.View>(R.id.root_background)
        waitUntil { background.visibility != android.view.View.VISIBLE }
        tap(activity, "About")
        waitUntil { top(activity) is WebKey && background.alpha == 1f }
        assertEquals(android.view.View.VISIBLE, background.visibility)
        assertEquals(1f, background.alpha)
    }

    @Test
    fun withNoLanguageChosenTheLanguageDialogHoldsTheFirstScreen() {
        // No language is chosen before launch: the policy frame is on top, a dialog shows over it,
        // and selectedLanguage stays null.
        val activity = launch()
        waitUntil { top(activity) is PrivacyPolicyKey }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, get<AppLocaleManager>().selectedLanguage())
    }
}
