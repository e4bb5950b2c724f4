/*
 * Tints a chip background with the given color for the first state set from getStateColors() and
 * transparent for the second, since ColorStateList pairs states and colors by index.
 */
package com.allenex.syrefen.schedule.ui.common.dynamic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import com.syrefen.ui.dynamic.getStateColors

@Keep
class TransformerChipBackgroundTintColor : (View, Int) -> Unit {

    override fun invoke(view: View, value: Int) {
        ViewCompat.setBackgroundTintList(
            view,
            ColorStateList(
                getStateColors(),
                intArrayOf(value, Color.TRANSPARENT)
            )
        )
    }

}
