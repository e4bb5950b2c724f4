/*
 * Returns the range that holds a given adapter position, or null.
 */
package com.allenex.syrefen.ui.common.adapter.headers

internal interface RangeProvider {

    fun getRange(position: Int): IntRange?

}
