/*
 * Checks the location maps end to end: MainActivity runs against a local BackendServer seeded with
 * event 101, and each test then inspects the GoogleMap inside whichever map view is shown. Setup
 * fixes the locale, accepts the privacy policy, opens the event through Events.Manager and waits
 * until the history reaches the auth root. Each test then replaces the history with flow.set or
 * reaches a map by tapping a place. In these cases, a key with a MapModel opens IndoorMapView with
 * one floor overlay, a key with only a pin opens GlobalMapView, and info-window taps lead to the
 * sessions at that place.
 */
package com.allenex.syrefen.maps

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.maps.data.MapModel
import com.allenex.syrefen.maps.data.PinModel
import com.allenex.syrefen.maps.ui.global.GlobalMapView
import com.allenex.syrefen.maps.ui.indoor.IndoorMapView
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.LocationMapKey
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.MapKey
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.ui.sessions.SessionKey
import com.allenex.syrefen.ui.sessions.SessionsKey
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.tabs.TabLayout
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The maps as the app opens them from their keys in the seeded event: a session's place on its
 * location map, and a pin's actions. The seeded locations are linked to their pins by the synced
 * content (Location.pinId, stored as location.pinId).
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a session's description draws as precomputed text
@RunWith(RobolectricTestRunner::class)
class LocationMapTest : KoinComponent {
    /**
     * Started while the test instance is being built, so its URL already exists when init hands it
     * to Koin. It is closed in stop.
     */
    private val server = BackendServer().start()
    private lateinit var activity: Activity
    private lateinit var flow: Flow

    init {
        // Set before any test method resolves the components that call the server, so they are
        // built against this server's URL.
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @Before fun openEvent() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the device a fixed ANDROID_ID in the secure settings before the activity or the
        // event loading can read it.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        // The sessions list belongs to the schedule; here it only has to show up.
        loadKoinModules(module(override = true) {
            single<Sessions.ViewFactory> { object : Sessions.ViewFactory {
                override fun create(context: android.content.Context, eventId: Long, entityId: Long, type: Sessions.Type,
                    router: com.allenex.syrefen.schedule.ui.list.SessionsRouter): View = View(context)
            } }
        })
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        var opened = false
        // The test does not assume openEvent completes at once. It polls the flag that subscribe
        // sets.
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        flow = Flow.get(activity)
        // Every test starts from this state and replaces the history itself.
        waitUntil { flow.history.top<Any>() is AuthRootKey }
    }

    @After fun stop() = server.close()

    /**
     * Returns the first visible view of the type inside the content container, which skips views
     * of screens still in the hierarchy but hidden.
     */
    private inline fun <reified T : View> shown(): T? =
        views(activity.findViewById<ViewGroup>(R.id.root_content_container)).filterIsInstance<T>().firstOrNull { it.isShown }

    private fun mapOf(view: View): GoogleMap {
        lateinit var map: GoogleMap
        // The lateinit is returned right after getMapAsync, so this relies on the callback running
        // before the call returns; otherwise reading map throws
        // UninitializedPropertyAccessException. single() fails if the view holds no MapView or
        // several.
        views(view).filterIsInstance<com.google.android.gms.maps.MapView>().single().getMapAsync { map = it }
        return map
    }

    /**
     * Matches only a visible TextView with exactly that text and a click listener of its own. This
     * finds the tappable place entry rather than a plain label with the same words.
     */
    private fun placeOf(name: String) = views(activity.findViewById<ViewGroup>(R.id.root_content_container))
        .filterIsInstance<android.widget.TextView>().firstOrNull { it.isShown && it.text.toString() == name && it.hasOnClickListeners() }

    @Test
    fun aSessionsPlaceOnAFloorOpensThatFloorsPlanWithThePlacesPin() {
        flow.set(SessionKey(502, "Designing for small screens"))
        assertTrue(waitUntil { placeOf("Room 101") != null })
        placeOf("Room 101")!!.performClick()
        // The expected key carries both a MapModel and a PinModel, and the next wait expects the
        // indoor view to show one marker on one ground overlay.
        assertTrue(waitUntil { flow.history.top<Any>() == LocationMapKey(101, "Room 101", MapModel(42, 12), PinModel(53, 42)) })
        assertTrue(waitUntil { shown<IndoorMapView>()?.let { mapOf(it).markers.size == 1 && mapOf(it).groundOverlays.size == 1 } == true })
        assertEquals("Room 101", shown<Toolbar>()!!.title.toString())
        assertEquals(listOf("Room 101" to "Workshops"), mapOf(shown<IndoorMapView>()!!).markers.map { it.title to it.snippet })
    }

    @Test
    fun aPlaceWithoutAPinOpensItsFloorsPlanAlone() {
        // The key has a map but no pin, so the floor plan is drawn alone: one ground overlay and
        // no markers.
        flow.set(LocationMapKey(101, "Foyer", MapModel(41, 14), null))
        assertTrue(waitUntil { shown<IndoorMapView>()?.let { mapOf(it).groundOverlays.size == 1 } == true })
        assertEquals("Foyer", shown<Toolbar>()!!.title.toString())
        assertEquals(0, mapOf(shown<IndoorMapView>()!!).markers.size)
    }

    @Test
    fun aSessionsPlaceWithAGlobalPinOpensTheGlobalMapWhosePinListsTheSessionsThere() {
        flow.set(SessionKey(501, "Opening keynote"))
        assertTrue(waitUntil { placeOf("Hall A") != null })
        placeOf("Hall A")!!.performClick()
        // Here the key has no map, only the pin, so the global map opens instead of a floor plan.
        assertTrue(waitUntil { flow.history.top<Any>() == LocationMapKey(101, "Hall A", null, PinModel(31, 0)) })
        assertTrue(waitUntil { shown<GlobalMapView>()?.let { mapOf(it).markers.size == 1 } == true })
        val map = mapOf(shown<GlobalMapView>()!!)
        assertEquals("Congress Hall", map.markers.single().title)

        // Tapping the pin's info window should open the list of sessions at that location, keyed
        // with the LOCATION type.
        map.tapInfoWindow(map.markers.single())
        assertTrue(waitUntil { flow.history.top<Any>() == SessionsKey(101, 11, Sessions.Type.LOCATION) })
    }

    @Test
    fun aPinOfAVenueFloorOpensTheSessionsAtItsPlace() {
        // The map component's own key. The global map shows three pins on tab 0, and tab 1
        // switches to the indoor view.
        flow.set(MapKey(101, "c-map"))
        assertTrue(waitUntil { shown<GlobalMapView>()?.let { mapOf(it).markers.size == 3 } == true })
        shown<TabLayout>()!!.getTabAt(1)!!.select()
        assertTrue(waitUntil { shown<IndoorMapView>()?.let { mapOf(it).markers.size == 2 } == true })
        val floor = mapOf(shown<IndoorMapView>()!!)
        // Picks the marker by title because this floor shows two pins.
        floor.tapInfoWindow(floor.markers.first { it.title == "Foyer" })
        assertTrue(waitUntil { flow.history.top<Any>() == SessionsKey(101, 14, Sessions.Type.LOCATION) })
    }
}
