package com.allenex.syrefen.maps

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.allenex.syrefen.analytics.koinModuleAnalytics
import com.allenex.syrefen.maps.ui.global.GlobalMapView
import com.allenex.syrefen.maps.ui.indoor.IndoorMapView
import com.allenex.syrefen.maps.ui.pager.MapPager
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks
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
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.common.dispatcher.FlowViewDispatcher
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.resources.NavigationHelpers
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.GoogleMap
import com.syrefen.pager.PagerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.BackendServer

/** The map component of the seeded event: the global map's pins and the indoor floors, over the opened event's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapPagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var server: BackendServer
    private lateinit var koin: Koin
    private lateinit var pager: PagerView<*>
    private val opened = mutableListOf<String>()
    private val callbacks = object : MapPagerCallbacks {
        override fun openLocationSessions(locationId: Long) { opened += "sessions $locationId" }
        override fun openMapApp(location: LatLng, label: String?) { opened += "app $label ${location.latitude},${location.longitude}" }
        override fun back() = Unit
    }
    private val navigation = object : NavigationPresenter {
        override fun unbind() = Unit
        override fun setIcon(icon: android.graphics.drawable.Drawable?) = Unit
        override fun bind() = Unit
    }

    @Before fun start() {
        server = BackendServer(BackendServer.loadSeed()).start()
        val context = activity.application
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        koin = startKoin {
            androidContext(context)
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl, "assets.images.path" to "embedded_event/images"))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, koinModuleAnalytics, koinModuleMaps, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
                single<Transition.ViewListener> { FlowViewDispatcher(get()) }
                single<android.content.res.AssetManager> { context.assets }
            }))
        }.koin
        OpenEvent(101, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), AndroidAppStateService(),
                koin.get(), koin.get()).open(true).blockingAwait()
        // The activity service through which the screens reach their host activity, as MainActivity offers it
        val host = object : ContextThemeWrapper(activity, R.style.Theme_Syrefen) {
            override fun getSystemService(name: String): Any? =
                if (name == "syrefen.activity-service") object : NavigationHelpers.ActivityLauncher {
                    override fun getActivity() = activity
                } else super.getSystemService(name)
        }
        pager = koin.get<MapPager.ViewFactory>().create(host, 101, "c-map", callbacks, navigation) as PagerView<*>
        activity.setContentView(pager)
    }

    @After fun stop() {
        FusedLocationProviderClient.deviceLocation = null
        stopKoin()
        server.close()
    }

    /** Lets the database work on the io threads finish and its results reach the main thread. */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun <T : View> find(type: Class<T>, root: View): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(type, root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private inline fun <reified T : View> find(root: View = activity.window.decorView): T? = find(T::class.java, root)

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
        assertEquals(LatLng(56.9496, 24.1052), map.cameraPosition.target)

        map.tapInfoWindow(map.markers[1])
        assertEquals(listOf("app Hotel Riga 56.951,24.1133"), opened)
    }

    @Test
    fun indoorTabShowsTheFirstFloorAndTheSelectorSwitchesFloors() {
        settle { find<TabLayout>()?.tabCount == 2 }
        find<TabLayout>()!!.getTabAt(1)!!.select()
        settle { find<IndoorMapView>()?.let { mapOf(it).groundOverlays.size == 1 && mapOf(it).markers.size == 2 } == true }
        val indoor = find<IndoorMapView>()!!
        val map = mapOf(indoor)
        assertEquals("Ground floor", indoor.findViewById<TextView>(R.id.indoorMapName).text.toString())
        assertEquals(listOf("Hall A", "Foyer"), map.markers.map { it.title })

        indoor.findViewById<View>(R.id.indoorMapSelector).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val floors = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.mapNotNull { find<ListView>(it) }.single()
        assertEquals(2, floors.adapter.count)
        floors.performItemClick(null, 1, floors.adapter.getItemId(1))
        settle { map.markers.map { it.title } == listOf("Room 101", "Room 102") }
        assertEquals("First floor", indoor.findViewById<TextView>(R.id.indoorMapName).text.toString())
        assertEquals(listOf("Room 101", "Room 102"), map.markers.map { it.title })
        assertTrue(map.groundOverlays.single().image != null)
    }

    private fun showGlobalMapAt(latitude: Double, longitude: Double): GoogleMap {
        FusedLocationProviderClient.deviceLocation = Location("device").apply { this.latitude = latitude; this.longitude = longitude }
        settle { find<GlobalMapView>()?.let { mapOf(it).markers.size == 3 } == true }
        find<GlobalMapView>()!!.findViewById<View>(R.id.mapMyLocation).performClick()
        return mapOf(find<GlobalMapView>()!!)
    }

    @Test
    fun myLocationWithACoarseGrantCentresOnTheDevicesLocation() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = showGlobalMapAt(56.95, 24.11)
        settle { map.cameraPosition.target == LatLng(56.95, 24.11) }
        assertEquals(LatLng(56.95, 24.11), map.cameraPosition.target)
    }

    @Test
    fun myLocationWithThePermissionDeniedLeavesTheMapWhereItWas() {
        val map = showGlobalMapAt(56.95, 24.11)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        pager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        settle { false }
        assertEquals(LatLng(56.9496, 24.1052), map.cameraPosition.target)
    }
}
