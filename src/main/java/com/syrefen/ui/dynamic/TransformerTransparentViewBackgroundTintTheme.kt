/*
 * Recolors a view's current background for the theme: LIGHT maps to white_30 and DARK to dark_10.
 * The color is applied through setDrawableColor, and the drawable is then set back as the
 * background.
 */
package com.syrefen.ui.dynamic

import android.view.View
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.ui.setDrawableColor
import com.allenex.syrefen.api.common.entities.Theme

@Keep
internal class TransformerTransparentViewBackgroundTintTheme : (View, Theme) -> Unit {

    override fun invoke(view: View, theme: Theme) {
        // mutate gives this view its own drawable state, so recoloring it does not change other
        // views that share the same drawable.
        val drawable = view.background.mutate()
        val color = ContextCompat.getColor(
                view.context, when (theme) {
            Theme.LIGHT -> R.color.white_30
            Theme.DARK -> R.color.dark_10
        }
        )
        drawable.setDrawableColor(color)
        view.background = drawable
    }

}
