/*
 * Follows a stream of events and emits, for each component list they publish, the first component
 * that matches the filter; lists with no match emit nothing.
 */
package com.allenex.syrefen.services.event

import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Unlike profileMaybe, this keeps following every event and every later update of its components.
 */
fun Observable<Event>.findComponent(filter: (EventComponent<*>) -> Boolean): Observable<EventComponent<*>> =
        compose {
            // flatMap keeps the component stream of every event seen so far subscribed, so lists
            // from an earlier event can still arrive after a newer event.
            it.flatMap(ComponentListMapper)
                    .flatMapMaybe { items: List<EventComponent<*>> ->
                        items.firstOrNull(filter)?.let {
                            // A missing match becomes an empty Maybe, so nothing is emitted for
                            // that list and no null enters the stream.
                            Maybe.just(it)
                        } ?: Maybe.empty<EventComponent<*>>()
                    }
        }
