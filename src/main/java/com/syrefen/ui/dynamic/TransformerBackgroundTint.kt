/*
 * Supplies setters that tint a view's existing background drawable through ViewCompat, from a raw
 * color or a Theme, rather than replacing the drawable with a solid color.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorInt
import com.allenex.syrefen.api.common.entities.Theme
import androidx.core.view.ViewCompat

fun transformerBackgroundTint(): (View, Int) -> Unit = ::applyBackgroundTintColor

fun transformerBackgroundTintTheme(): (View, Theme) -> Unit = ::applyBackgroundTintTheme

private fun applyBackgroundTintColor(view: View, @ColorInt color: Int) {
    // ColorStateList.valueOf yields one color for every state, so pressed or disabled states get
    // no separate tint.
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
}

private fun applyBackgroundTintTheme(view: View, value: Theme) {
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(value.getThemeColor(view.context)))
}
