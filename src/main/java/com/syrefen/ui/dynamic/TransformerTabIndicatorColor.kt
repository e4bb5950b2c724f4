/*
 * Supplies setters that color a TabLayout's selected-tab indicator from a raw color or a Theme;
 * any other view is ignored.
 */
package com.syrefen.ui.dynamic

import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.api.common.entities.Theme

fun transformerTabIndicatorColor(): (View, Int) -> Unit = ::applyTabIndicatorColor

fun transformerTabIndicatorColorTheme(): (View, Theme) -> Unit = ::applyTabIndicatorTheme

private fun applyTabIndicatorColor(view: View, @ColorInt color: Int) {
    if (view is TabLayout) {
        // The indicator takes one plain color, not a tint list, so it has no per-state variation.
        view.setSelectedTabIndicatorColor(color)
    }
}

private fun applyTabIndicatorTheme(view: View, value: Theme) {
    if (view is TabLayout) {
        view.setSelectedTabIndicatorColor(value.getThemeColor(view.context))
    }
}
