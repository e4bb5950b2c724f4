/*
 * Colors day labels by state, with the given color for the first state set from getStateColors()
 * and dark_50 for the second, paired by index. Views that are not TextViews are ignored.
 */
package com.allenex.syrefen.schedule.ui.common.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.syrefen.ui.dynamic.getStateColors
import com.allenex.syrefen.schedule.R

@Keep
class TransformerDayTextColor : (View, Int) -> Unit {

    override fun invoke(view: View, value: Int) {
        if (view is TextView) {
            view.setTextColor(
                ColorStateList(
                    getStateColors(),
                    intArrayOf(
                        value,
                        ContextCompat.getColor(view.context, R.color.dark_50)
                    )
                )
            )
        }
    }

}
