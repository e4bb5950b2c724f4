package com.allenex.syrefen.maps.ui.location

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.common.createMapPin
import io.reactivex.Observable
import org.koin.core.inject

internal class LocationIndoorMapPinModel(
    private val mapId: Long,
    private val locationId: Long,
    private val title: String
) : LocationMapModel() {

    private val maps: InternalMapsRepository by inject()

    private val currentMap = BehaviorRelay.create<IndoorItem>()

    /**
     * No pins appear until currentMapStream has emitted a map. An equal repeated map is skipped.
     * Each new map loads the pin for its floor, and switchMap drops the previous floor's stream.
     */
    override fun loadPins(): Observable<List<MapPin>> {
        return currentMap
            .distinctUntilChanged()
            .switchMap { map ->
                maps.locationPin(mapId, map.floorId, locationId)
                    .map { pin -> listOf(createMapPin(map, pin, mapOrigin)) }
            }
    }

    /**
     * Feeds currentMap so loadPins knows which floor is shown.
     */
    override fun currentMapStream() = maps.locationMapByPin(mapId, locationId, title)
        .doOnNext(currentMap)
}
