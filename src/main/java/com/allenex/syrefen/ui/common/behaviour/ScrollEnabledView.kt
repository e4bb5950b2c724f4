package com.allenex.syrefen.ui.common.behaviour

import com.google.android.material.appbar.AppBarLayout

/** A screen view that says whether the app bar above it scrolls away. */
interface ScrollEnabledView {
    fun setScrollEnabled(appBar: AppBarLayout, enabled: Boolean)
}
