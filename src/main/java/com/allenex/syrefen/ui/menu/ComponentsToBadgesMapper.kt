/*
 * Turns a component list into live component data by combining every badge stream, emitting once
 * each badge has produced a value; an empty list, where combineLatest would just complete, instead
 * emits one empty list.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.event.EventComponent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ComponentsToBadgesMapper : Function<List<EventComponent<*>>, ObservableSource<out List<MenuModel.EventComponentData>>> {
    override fun apply(components: List<EventComponent<*>>): ObservableSource<out List<MenuModel.EventComponentData>> {
        return if (components.isNotEmpty()) {
            Observable.combineLatest(components.map { it.badge }, BadgesZipper(components))
        } else {
            Observable.just(emptyList())
        }
    }
}
