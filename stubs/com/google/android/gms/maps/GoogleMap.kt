// Stand-in for Google Play services maps (a renderer, not rebuilt): the map view hands out one
// GoogleMap that keeps the camera, padding, markers and ground overlays the code sets, and reports
// the taps on a marker's info window; nothing is drawn.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** The map's view; the map is made in onCreate, and each callback gets it once it is made. */
class MapView(context: Context) : FrameLayout(context) {
    private var map: GoogleMap? = null
    private val callbacks = mutableListOf<OnMapReadyCallback>()

    fun onCreate(savedInstanceState: Bundle?) {
        val map = GoogleMap().also { map = it }
        callbacks.forEach { it.onMapReady(map) }
        callbacks.clear()
    }

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        map?.let(callback::onMapReady) ?: callbacks.add(callback)
    }
}

class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(CameraPosition(latLng, zoom))
}

class GoogleMap internal constructor() {
    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    private var infoWindowClickListener: OnInfoWindowClickListener? = null

    /** What the map shows now, in the order the code added it. */
    val markers = mutableListOf<Marker>()
    val groundOverlays = mutableListOf<GroundOverlay>()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    var padding = IntArray(4)
        private set

    fun addMarker(options: MarkerOptions): Marker =
        Marker(this, options.position, options.title, options.snippet).also { markers += it }

    fun addGroundOverlay(options: GroundOverlayOptions): GroundOverlay =
        GroundOverlay(this, options.image, options.bounds).also { groundOverlays += it }

    fun clear() {
        markers.clear()
        groundOverlays.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    /** A user's tap on the info window of [marker]. */
    fun tapInfoWindow(marker: Marker) {
        infoWindowClickListener?.onInfoWindowClick(marker)
    }
}
