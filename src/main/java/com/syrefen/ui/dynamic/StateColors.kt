package com.syrefen.ui.dynamic

import android.R

// Selected state first, then the default state
private val stateColors = run {
    // The empty second set matches any state, so it must stay last.
    val result = Array(2, { IntArray(0) })
    result[0] = intArrayOf(R.attr.state_selected)
    result
}

internal fun getStateColors() = stateColors
