/*
 * Maps each listed dynamic attribute resource id to an array of levels in one SparseArray built
 * once when the file loads. All nine attributes get the same five levels, 0 through 4.
 * getDynamicAttributeLevels returns that same instance each time, so any change made through it is
 * seen by every caller.
 */
package com.syrefen.ui.dynamic

import android.util.SparseArray

private val dynamicAttributeLevels = SparseArray<IntArray>().apply {
    put(R.attr.dynamicBackground, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicTextColor, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicTextColorHint, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicImageTint, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicBackgroundTint, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicCompoundDrawableTint, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicProgressBarTint, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicTabIndicatorColor, intArrayOf(0, 1, 2, 3, 4))
    put(R.attr.dynamicTint, intArrayOf(0, 1, 2, 3, 4))
}

internal fun getDynamicAttributeLevels() = dynamicAttributeLevels
