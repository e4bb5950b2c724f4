/*
 * Sets a TextView's text color to the theme's inverted color: white for DARK and the dark color
 * for any other theme. Other views are left as they are.
 */
package com.syrefen.ui.dynamic

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.allenex.syrefen.api.common.entities.Theme

@Keep
internal class TransformerTextThemeInverted : (View, Theme) -> Unit {

    override fun invoke(view: View, theme: Theme) {
        if (view is TextView) {
            view.setTextColor(theme.getInvertedThemeColor(view.context))
        }
    }

}
