/*
 * Builds transformers that set a TextView's hint color to the given color or the theme color,
 * passed through withAlpha with 0.5. Any other view is skipped.
 */
package com.syrefen.ui.dynamic

import android.view.View
import android.widget.TextView
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.withAlpha

fun transformerTextColorHint(): (View, Int) -> Unit = { view, color ->
    if (view is TextView) {
        view.setHintTextColor(withAlpha(color, 0.5f))
    }
}

fun transformerTextColorHintTheme(): (View, Theme) -> Unit = { view, theme ->
    if (view is TextView) {
        view.setHintTextColor(withAlpha(theme.getThemeColor(view.context), 0.5f))
    }
}
