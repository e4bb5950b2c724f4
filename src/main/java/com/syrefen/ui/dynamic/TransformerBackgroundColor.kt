/*
 * Supplies setters that paint a view's whole background with one solid color, taken either from a
 * raw color int or from a Theme resolved against the view's context.
 */
package com.syrefen.ui.dynamic

import android.view.View
import androidx.annotation.ColorInt
import com.allenex.syrefen.api.common.entities.Theme

fun transformerBackgroundColor(): (View, Int) -> Unit = ::applyBackgroundColor

fun transformerBackgroundColorTheme(): (View, Theme) -> Unit = ::applyBackgroundTheme

private fun applyBackgroundColor(view: View, @ColorInt color: Int) {
    view.setBackgroundColor(color)
}

private fun applyBackgroundTheme(view: View, value: Theme) {
    // The Theme color is resolved from view.context at call time.
    view.setBackgroundColor(value.getThemeColor(view.context))
}
