package com.allenex.syrefen.schedule.ui.common.dynamic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.annotation.Keep
import com.syrefen.ui.dynamic.StateColors
import f.g.l.v

@Keep
class TransformerChipBackgroundTintColor : (View, Int) -> Unit {

    override fun invoke(view: View, value: Int) {
        // Colours pair by index with StateColors.stateColors: value for the first state,
        // transparent for the second.
        v.a(
            view,
            ColorStateList(
                StateColors.stateColors,
                intArrayOf(value, Color.TRANSPARENT)
            )
        )
    }

}
