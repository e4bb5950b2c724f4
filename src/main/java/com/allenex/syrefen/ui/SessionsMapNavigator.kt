/*
 * Handles map pager callbacks by opening the sessions list for a location or by handing
 * coordinates to a maps app.
 */
package com.allenex.syrefen.ui

import android.content.Context
import app.android.openLocation
import com.google.android.gms.maps.model.LatLng
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.ui.base.BaseLocationScreen
import com.allenex.syrefen.ui.sessions.SessionsKey
import flow.Flow

class SessionsMapNavigator(private val context: Context,
                           private val eventId: Long) : MapPagerCallbacks, BaseLocationScreen(context) {
    override fun openLocationSessions(locationId: Long) {
        // The sessions screen is keyed by this navigator's event, the chosen location and the
        // LOCATION type.
        Flow.get(context).set(SessionsKey(eventId, locationId, Sessions.Type.LOCATION))
    }

    override fun openMapApp(location: LatLng, label: String?) {
        // The label may be null and is passed on as given.
        context.openLocation(location.latitude, location.longitude, label)
    }
}
