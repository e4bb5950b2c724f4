/*
 * Accepts an open event unless its id is -1, the placeholder id that EventServiceImpl builds when
 * no event is open.
 */
package com.allenex.syrefen.services.event

import io.reactivex.functions.Predicate

internal object ActiveEventPredicate : Predicate<OpenEvent> {

    override fun test(it: OpenEvent) = it.getId() != -1L
}
