/*
 * Gives a TextView a two-entry ColorStateList. The selected state shows the given color. Because
 * the second state set from getStateColors is empty, it matches every other state, and those
 * states fall to the blue_grey color resource.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat

@Keep
internal class TransformerTextColorSelectable : (View, Int) -> Unit {

    override fun invoke(view: View, color: Int) {
        if (view is TextView) {
            view.setTextColor(
                    ColorStateList(
                            getStateColors(),
                            intArrayOf(color, ContextCompat.getColor(view.context, R.color.blue_grey))
                    )
            )
        }
    }

}
