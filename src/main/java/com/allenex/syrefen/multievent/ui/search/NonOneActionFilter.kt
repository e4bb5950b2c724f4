/*
 * Predicate passing every Int except 1, so 1 is filtered out.
 */
package com.allenex.syrefen.multievent.ui.search

import io.reactivex.functions.Predicate

internal object NonOneActionFilter : Predicate<Int> {
  override fun test(action: Int): Boolean = action != 1
}
