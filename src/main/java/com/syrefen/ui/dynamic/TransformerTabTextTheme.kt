/*
 * Sets a TextView's text colors from the theme color, with the selected state listed first.
 * ColorStateList uses the first state set that matches, and the second set from getStateColors is
 * empty. So every unselected state gets the color passed through withAlpha with 0.7. Views that
 * are not TextViews are left unchanged.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.withAlpha

@Keep
internal class TransformerTabTextTheme : (View, Theme) -> Unit {

    override fun invoke(view: View, theme: Theme) {
        if (view is TextView) {
            val color = theme.getThemeColor(view.context)
            // Selected tabs use the full color, all others a faded one
            view.setTextColor(ColorStateList(getStateColors(), intArrayOf(color, withAlpha(color, 0.7f))))
        }
    }

}
