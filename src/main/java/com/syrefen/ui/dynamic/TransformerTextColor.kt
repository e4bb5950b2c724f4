/*
 * Builds transformers that set a TextView's text color, either to a given color int or to the
 * theme's color. Any other view is ignored.
 */
package com.syrefen.ui.dynamic

import android.view.View
import android.widget.TextView
import com.allenex.syrefen.api.common.entities.Theme

fun transformerTextColor(): (View, Int) -> Unit = { view, color ->
    if (view is TextView) {
        view.setTextColor(color)
    }
}

fun transformerTextColorTheme(): (View, Theme) -> Unit = { view, theme ->
    if (view is TextView) {
        view.setTextColor(theme.getThemeColor(view.context))
    }
}
