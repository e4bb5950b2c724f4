/*
 * Tints a TextView's compound drawables with a two-color ColorStateList, the given color and the
 * blue_grey resource, paired with the state sets that getStateColors returns; other views are
 * skipped.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

@Keep
class TransformerCompoundDrawableTintSelectableColor : (View, Int) -> Unit {

    override fun invoke(view: View, @ColorInt color: Int) {
        if (view !is TextView) {
            return
        }

        // Colors pair with getStateColors entries by index, so the given color matches the first
        // state set and blue_grey the second.
        val stateList = ColorStateList(
            getStateColors(),
            intArrayOf(
                color,
                ContextCompat.getColor(view.context, R.color.blue_grey)
            )
        )

        TextViewCompat.setCompoundDrawableTintList(view, stateList)
    }

}
