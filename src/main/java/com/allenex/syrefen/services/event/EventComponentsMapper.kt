/*
 * Maps an event to its stream of component lists, with the same behaviour as the internal
 * ComponentListMapper but visible to other modules.
 */
package com.allenex.syrefen.services.event

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Allows to map event to components.
 */
object EventComponentsMapper : Function<Event, ObservableSource<out List<EventComponent<*>>>> {

    override fun apply(it: Event): ObservableSource<out List<EventComponent<*>>> = it.getComponents()
}
