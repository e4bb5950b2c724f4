/*
 * Switches an app bar's scrolling on or off when its behavior is an AppBarLayoutBehavior; the bar
 * must sit in a CoordinatorLayout, because its params are cast to that type.
 */
package com.allenex.syrefen.ui.common.behaviour

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

fun AppBarLayout.setScrollEnabled(enabled: Boolean) {
    (layoutParams as CoordinatorLayout.LayoutParams).apply {
        val behavior = this.behavior
        if (behavior is AppBarLayoutBehavior) {
            behavior.isEnabled = enabled
        }
        layoutParams = this
    }
}
