/*
 * Global map model limited to one event and one map. Its pins come from the repository's globalPin
 * stream for that pair and are converted by PinsMapper. Equal consecutive pin lists are dropped,
 * so observers see only changes.
 */
package com.allenex.syrefen.maps.ui.location

import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.global.GlobalMapModel
import io.reactivex.Observable
import org.koin.core.inject

internal class LocationGlobalMapModel(private val eventId: Long, private val mapId: Long) :
    GlobalMapModel(eventId) {

    private val maps: InternalMapsRepository by inject()

    override fun globalPins(): Observable<List<MapPin>> {
        return maps.globalPin(eventId, mapId)
            .map(PinsMapper::toPins)
            .distinctUntilChanged()
    }
}
