package com.allenex.syrefen.maps.ui.pager

import com.google.android.gms.maps.model.LatLng
import com.syrefen.pager.PagerRouter

/** Where the maps lead: a location's sessions, the external maps app, back. */
interface MapPagerCallbacks : PagerRouter {
    fun openLocationSessions(locationId: Long)

    fun openMapApp(location: LatLng, label: String?)
}
