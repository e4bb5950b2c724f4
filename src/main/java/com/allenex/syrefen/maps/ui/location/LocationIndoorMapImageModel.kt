/*
 * Location model that loads the indoor map for a location by image, using mapId, locationId and
 * title. Each map the stream emits is also pushed into a BehaviorRelay that holds the latest one.
 */
package com.allenex.syrefen.maps.ui.location

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import org.koin.core.inject

internal class LocationIndoorMapImageModel(
    private val mapId: Long,
    private val locationId: Long,
    private val title: String
) : LocationMapModel() {

    private val maps: InternalMapsRepository by inject()

    private val currentMap = BehaviorRelay.create<IndoorItem>()

    override fun currentMapStream() = maps.locationMapByImage(mapId, locationId, title)
        .doOnNext(currentMap)
}
