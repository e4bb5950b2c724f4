package com.allenex.syrefen.maps.ui.pager

import com.google.android.gms.maps.model.LatLng

/** Where the maps lead: a location's sessions, or the device's map app at a point. */
interface MapPagerCallbacks {
    fun openLocationSessions(locationId: Long)

    fun openMapApp(location: LatLng, label: String?)
}
