package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.view.View
import com.allenex.syrefen.maps.data.MapModel
import com.allenex.syrefen.maps.data.PinModel
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks

/** Builds the map of one location (map and pin may be absent). */
interface LocationMapViewFactory {
    fun create(context: Context, eventId: Long, title: String, map: MapModel?, pin: PinModel?, callbacks: MapPagerCallbacks): View?
}
