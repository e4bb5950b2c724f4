package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import io.reactivex.Observable

/**
 * Implementations with id -1 stand for "no open event" and are filtered out by the predicates.
 */
interface Event {

    /**
     * List of components of the current event.
     */
    fun getComponents(): Observable<List<EventComponent<*>>>

    /**
     * Available components of the current event.
     */
    fun getAvailableComponents(): Observable<List<EventComponent<*>>>

    /**
     * Current event id.
     */
    fun getId(): Long

    /**
     * Localized strings of this event, published as a stream.
     */
    fun getStrings(): Observable<EventStrings>

    fun getSettings(): Observable<EventSettings>

}
