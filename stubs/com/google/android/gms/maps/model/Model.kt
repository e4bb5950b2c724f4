// Stand-in for Google Play services maps (a renderer, not rebuilt): the map's value types.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap

/**
 * In this stub coordinates are kept as given, unlike the Maps SDK, whose LatLng clamps latitude to
 * -90..90 and wraps longitude into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var title: String? = null
    internal var snippet: String? = null

    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
}

class Marker internal constructor(private val map: GoogleMap, val position: LatLng, val title: String?, val snippet: String?) {
    var tag: Any? = null

    fun remove() {
        map.markers.remove(this)
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)

class GroundOverlayOptions {
    internal var image: BitmapDescriptor? = null
    internal var bounds: LatLngBounds? = null

    fun image(image: BitmapDescriptor) = apply { this.image = image }
    fun positionFromBounds(bounds: LatLngBounds) = apply { this.bounds = bounds }
}

class GroundOverlay internal constructor(private val map: GoogleMap, val image: BitmapDescriptor?, val bounds: LatLngBounds?) {
    fun remove() {
        map.groundOverlays.remove(this)
    }
}
