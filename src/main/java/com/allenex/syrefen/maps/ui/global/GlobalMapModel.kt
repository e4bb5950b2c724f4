/*
 * Maps the repository's global pin records for one event into MapPins, emitting again whenever the
 * stored pins or the event's content locale change.
 */
package com.allenex.syrefen.maps.ui.global

import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.location.PinsMapper
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The event's global map: all its pins. */
open class GlobalMapModel(private val eventId: Long) : KoinComponent {

    /**
     * Koin resolves this lazily on first use.
     */
    private val maps: InternalMapsRepository by inject()

    open fun globalPins(): Observable<List<MapPin>> = maps.globalPins(eventId).map(PinsMapper::toPins)
}
