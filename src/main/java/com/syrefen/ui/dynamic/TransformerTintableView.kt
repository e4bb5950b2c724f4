/*
 * Builds transformers that tint any view implementing Tintable with ColorStateList.valueOf, which
 * uses one color for every state. That color is either a given color or the theme color. Views
 * that are not Tintable are skipped.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import com.syrefen.ui.dynamic.tint.Tintable
import com.allenex.syrefen.api.common.entities.Theme

fun transformerTintableView(): (View, Int) -> Unit = { view, color ->
    if (view is Tintable) {
        view.setTint(ColorStateList.valueOf(color))
    }
}

fun transformerTintableViewTheme(): (View, Theme) -> Unit = { view, theme ->
    if (view is Tintable) {
        view.setTint(ColorStateList.valueOf(theme.getThemeColor(view.context)))
    }
}
