/*
 * Predicate passing only non-empty strings, so blank stored tokens yield empty Maybes.
 */
package com.allenex.syrefen.auth.data

import io.reactivex.functions.Predicate

object TokenNotEmptyFilter : Predicate<String> {
    override fun test(value: String) = value.isNotEmpty()
}
