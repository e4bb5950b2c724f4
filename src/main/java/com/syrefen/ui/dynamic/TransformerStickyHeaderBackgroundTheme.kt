/*
 * Paints a sticky header's background with a fixed color resource picked by Theme, instead of
 * resolving the theme color as the other setters do.
 */
package com.syrefen.ui.dynamic

import android.view.View
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.common.entities.Theme

@Keep
class TransformerStickyHeaderBackgroundTheme : (View, Theme) -> Unit {

    override fun invoke(view: View, value: Theme) {
        val context = view.context

        // As a when expression it must cover every Theme value, so adding a value requires a
        // branch here.
        val colorRes = when (value) {
            Theme.LIGHT -> R.color.white_90
            Theme.DARK -> R.color.blue_grey_90
        }

        view.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

}
