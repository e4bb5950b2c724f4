/*
 * Accepts an event unless its id is the -1 placeholder.
 */
package com.allenex.syrefen.services.event

import io.reactivex.functions.Predicate

internal object ValidEventPredicate : Predicate<Event> {

    override fun test(it: Event): Boolean = it.getId() != -1L
}
