package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.view.View
import com.allenex.syrefen.maps.data.MapModel
import com.allenex.syrefen.maps.data.PinModel
import com.allenex.syrefen.maps.ui.global.GlobalMapPresenter
import com.allenex.syrefen.maps.ui.global.locationProvider
import com.allenex.syrefen.maps.ui.indoor.IndoorMapPresenter
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks
import com.allenex.syrefen.ui.resources.extensions.activityHost

/** Builds the map of one location (map and pin may be absent). */
interface LocationMapViewFactory {
    fun create(context: Context, eventId: Long, title: String, map: MapModel?, pin: PinModel?, callbacks: MapPagerCallbacks): View?
}

/**
 * A location on an indoor floor is shown on that floor's plan, with its pin when it has one; a location
 * with only a pin is shown on the global map with that pin. Without either there is nothing to show.
 */
internal class LocationMapViews : LocationMapViewFactory {
    override fun create(context: Context, eventId: Long, title: String, map: MapModel?, pin: PinModel?, callbacks: MapPagerCallbacks): View? {
        val view = when {
            map != null -> LocationIndoorMapView(context).apply {
                val model = if (pin != null) LocationIndoorMapPinModel(map.mapId, map.locationId, title)
                    else LocationIndoorMapImageModel(map.mapId, map.locationId, title)
                setPresenter(IndoorMapPresenter(model, callbacks))
            }
            pin != null -> LocationGoogleMapView(context).apply {
                setPresenter(GlobalMapPresenter(LocationGlobalMapModel(eventId, pin.pinId), callbacks, locationProvider(context.activityHost())))
            }
            else -> return null
        }
        view.setTitle(title)
        return view
    }
}
