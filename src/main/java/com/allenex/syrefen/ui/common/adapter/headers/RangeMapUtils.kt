/*
 * Scans the map in its iteration order and returns the key or the value of the first range that
 * contains the position, or null.
 */
package com.allenex.syrefen.ui.common.adapter.headers

internal fun <T> Map<IntRange, T>.getRange(position: Int): IntRange? =
        asSequence()
                .find { (range) -> position in range }
                ?.key

internal fun <T> Map<IntRange, T>.getValue(position: Int): T? =
        asSequence()
                .find { (range) -> position in range }
                ?.value
