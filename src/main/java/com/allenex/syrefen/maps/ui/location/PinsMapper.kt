package com.allenex.syrefen.maps.ui.location

import com.allenex.syrefen.maps.data.GlobalPinRecord
import com.allenex.syrefen.maps.ui.common.MapPin
import com.google.android.gms.maps.model.LatLng

/** Global map pins as the map shows them, titled and described as the server gave them. */
internal object PinsMapper {
    fun toPins(records: List<GlobalPinRecord>): List<MapPin> = records.map { (pin, locationId) ->
        MapPin(pin.serverId, LatLng(pin.latitude, pin.longitude), pin.title, pin.text, locationId)
    }
}
