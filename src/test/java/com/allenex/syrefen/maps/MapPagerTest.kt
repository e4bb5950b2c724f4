/*
 * Opens the venue map the way a user does, tapping the event, "Open" and the map entry in a
 * MainActivity backed by a local BackendServer, then inspects the GoogleMap behind GlobalMapView
 * and IndoorMapView. Results arrive through work on io threads, so checks go through settle, which
 * idles the main looper until a condition holds. A test sets the device location as a static on
 * FusedLocationProviderClient before pressing the my-location button, and stop clears it.
 * Robolectric shadows grant or deny the location permissions and record the activities that get
 * started.
 */
package com.allenex.syrefen.maps

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.allenex.syrefen.maps.ui.global.GlobalMapView
import com.allenex.syrefen.maps.ui.indoor.IndoorMapView
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.MapKey
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.BackendServer

/** The map component of the seeded event as the menu opens it: the global map's pins and the indoor floors. */
@RunWith(RobolectricTestRunner::class)
class MapPagerTest : KoinComponent {
    private val server = BackendServer().start()
    private lateinit var activity: MainActivity

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @Before fun start() {
        getKoin().get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        getKoin().get<PrivacyPolicy>().accept()
        // A fixed ANDROID_ID, written before the activity is built so every read sees it.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "device-1")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Taps each text in turn once it is shown. The click goes to the text view or its nearest
        // ancestor with a click listener, since the text itself may not be clickable.
        listOf("Mobile Dev Summit 2027", "Open", "Venue map").forEach { text ->
            val shown = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text == text } }
            waitUntil { shown() != null }
            generateSequence(shown()) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
        }
        // Tests begin only once the map key is on top of the history.
        waitUntil { Flow.get(activity).history.top<Any>() is MapKey }
    }

    @After fun stop() {
        // A static outlives the test, so clearing it keeps one test's device location from
        // reaching the next.
        FusedLocationProviderClient.deviceLocation = null
        server.close()
    }

    /** Lets the database work on the io threads finish and its results reach the main thread. */
    private fun settle(until: () -> Boolean) {
        // Runs at most 100 rounds with a 20 ms sleep each, so about two seconds plus idling time.
        // It returns quietly when the condition never holds, leaving the verdict to the asserts
        // that follow.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first, checking the root before its children and children in index order. Returns the
     * first view of the type, or null.
     */
    private fun <T : View> find(type: Class<T>, root: View): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(type, root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private inline fun <reified T : View> find(root: View = activity.window.decorView): T? = find(T::class.java, root)

    /**
     * As in the other map tests, this relies on getMapAsync calling back before it returns;
     * otherwise reading the lateinit map throws. The !! throws when the view holds no MapView.
     */
    private fun mapOf(view: View): GoogleMap {
        lateinit var map: GoogleMap
        find<com.google.android.gms.maps.MapView>(view)!!.getMapAsync { map = it }
        return map
    }

    @Test
    fun globalMapShowsEachPinAsTheServerTitledItAndATapOpensTheMapsApp() {
        settle { find<GlobalMapView>()?.let { mapOf(it).markers.size == 3 } == true }
        val map = mapOf(find<GlobalMapView>()!!)
        assertEquals(listOf("Congress Hall" to "Main venue", "Hotel Riga" to "Speakers' hotel", "Party" to "Networking drinks"),
                map.markers.map { it.title to it.snippet })
        // The camera's starting target. The denied-permission test expects the camera to still be
        // here.
        assertEquals(LatLng(56.9496, 24.1052), map.cameraPosition.target)

        map.tapInfoWindow(map.markers[1])
        // A tap on a pin's info window starts an activity with a geo URI: the pin's coordinates as
        // the query, with its title in parentheses.
        assertEquals("geo:0,0?q=56.951,24.1133(Hotel Riga)", shadowOf(activity.application).nextStartedActivity.data.toString())
    }

    @Test
    fun indoorTabShowsTheFirstFloorAndTheSelectorSwitchesFloors() {
        settle { find<TabLayout>()?.tabCount == 2 }
        // Tab 1 is the indoor map. The settle above waited until both tabs exist.
        find<TabLayout>()!!.getTabAt(1)!!.select()
        settle { find<IndoorMapView>()?.let { mapOf(it).groundOverlays.size == 1 && mapOf(it).markers.size == 2 } == true }
        val indoor = find<IndoorMapView>()!!
        val map = mapOf(indoor)
        assertEquals("Ground floor", indoor.findViewById<TextView>(R.id.indoorMapName).text.toString())
        assertEquals(listOf("Hall A", "Foyer"), map.markers.map { it.title })

        indoor.findViewById<View>(R.id.indoorMapSelector).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The floor selector opens in a window of its own, outside the activity's decor view. Its
        // ListView is therefore looked for among the window manager's root views, and single()
        // requires exactly one.
        val floors = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.mapNotNull { find<ListView>(it) }.single()
        assertEquals(2, floors.adapter.count)
        // Position 1 picks the second floor. performItemClick accepts a null view.
        floors.performItemClick(null, 1, floors.adapter.getItemId(1))
        settle { map.markers.map { it.title } == listOf("Room 101", "Room 102") }
        assertEquals("First floor", indoor.findViewById<TextView>(R.id.indoorMapName).text.toString())
        assertEquals(listOf("Room 101", "Room 102"), map.markers.map { it.title })
        // After the switch exactly one ground overlay remains, and it has an image.
        assertTrue(map.groundOverlays.single().image != null)
    }

    private fun showGlobalMapAt(latitude: Double, longitude: Double): GoogleMap {
        // Set before the button is pressed, so the location lookup it triggers finds this value.
        FusedLocationProviderClient.deviceLocation = Location("device").apply { this.latitude = latitude; this.longitude = longitude }
        settle { find<GlobalMapView>()?.let { mapOf(it).markers.size == 3 } == true }
        find<GlobalMapView>()!!.findViewById<View>(R.id.mapMyLocation).performClick()
        return mapOf(find<GlobalMapView>()!!)
    }

    @Test
    fun myLocationWithACoarseGrantCentresOnTheDevicesLocation() {
        // Only the coarse permission is granted, and the camera is still expected to centre on the
        // device.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = showGlobalMapAt(56.95, 24.11)
        settle { map.cameraPosition.target == LatLng(56.95, 24.11) }
        assertEquals(LatLng(56.95, 24.11), map.cameraPosition.target)
    }

    @Test
    fun myLocationWithThePermissionDeniedLeavesTheMapWhereItWas() {
        val map = showGlobalMapAt(56.95, 24.11)
        val request = shadowOf(activity).lastRequestedPermission
        // With no permission granted, pressing the button requests fine and coarse location
        // together.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // A condition that never holds makes settle run all its rounds. A late location update
        // would have had time to move the camera before the check that it stayed put.
        settle { false }
        assertEquals(LatLng(56.9496, 24.1052), map.cameraPosition.target)
    }
}
