/*
 * Maps an event to its stream of component lists, as a reusable function object for flatMap.
 */
package com.allenex.syrefen.services.event

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ComponentListMapper : Function<Event, ObservableSource<out List<EventComponent<*>>>> {

    override fun apply(it: Event): ObservableSource<out List<EventComponent<*>>> = it.getComponents()
}
