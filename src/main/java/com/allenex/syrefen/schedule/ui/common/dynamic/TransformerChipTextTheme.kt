/*
 * Sets a text color list on TextView chips: white for the first state set from getStateColors()
 * and the theme's color for the second. Other views are left unchanged.
 */
package com.allenex.syrefen.schedule.ui.common.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.syrefen.ui.dynamic.getStateColors
import com.syrefen.ui.dynamic.getThemeColor
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.schedule.R

@Keep
class TransformerChipTextTheme : (View, Theme) -> Unit {

    override fun invoke(view: View, value: Theme) {
        if (view is TextView) {
            view.setTextColor(
                ColorStateList(
                    getStateColors(),
                    intArrayOf(
                        ContextCompat.getColor(view.context, R.color.white),
                        value.getThemeColor(view.context)
                    )
                )
            )
        }
    }

}
