package com.allenex.syrefen.maps.ui.common

import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.maps.data.IndoorItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** A pin as a map shows it; a pin that marks a location opens that location's sessions. */
data class MapPin(
    val id: Long,
    val position: LatLng,
    val title: String?,
    val text: String?,
    val locationId: Long? = null
)

/**
 * An indoor plan lies on the map with its top-left corner at the origin, its longer side
 * [PLAN_SPAN] degrees long; a pixel of the plan is a fixed step of latitude down and longitude right.
 */
private const val PLAN_SPAN = 10.0

private fun IndoorItem.degreesPerPixel() = PLAN_SPAN / maxOf(width, height, 1)

/** The pin at pixel x, y of the plan of [map], marking the location [locationId] if given. */
fun createMapPin(map: IndoorItem, pin: IndoorMapPin2, origin: LatLng, locationId: Long? = null): MapPin {
    val step = map.degreesPerPixel()
    return MapPin(pin.serverId, LatLng(origin.latitude - pin.y * step, origin.longitude + pin.x * step), pin.title, pin.text, locationId)
}

/** Where the plan of [map] lies on the map. */
fun planBounds(map: IndoorItem, origin: LatLng): LatLngBounds {
    val step = map.degreesPerPixel()
    return LatLngBounds(LatLng(origin.latitude - map.height * step, origin.longitude),
        LatLng(origin.latitude, origin.longitude + map.width * step))
}
