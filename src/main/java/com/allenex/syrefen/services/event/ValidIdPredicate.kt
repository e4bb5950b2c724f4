/*
 * Accepts ids other than -1, so openLastEvent skips opening an unset id.
 */
package com.allenex.syrefen.services.event

import io.reactivex.functions.Predicate

internal object ValidIdPredicate : Predicate<Long> {

    override fun test(it: Long) = it != -1L
}
