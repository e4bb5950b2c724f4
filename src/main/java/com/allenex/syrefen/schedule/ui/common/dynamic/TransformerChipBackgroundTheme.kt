/*
 * Builds a chip background that shows the plain chip drawable when the view is selected and a
 * theme-tinted copy otherwise, and sets it on the view.
 */
package com.allenex.syrefen.schedule.ui.common.dynamic

import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.schedule.R
import app.ui.setDrawableColor

@Keep
class TransformerChipBackgroundTheme : (View, Theme) -> Unit {

    override fun invoke(view: View, value: Theme) {
        val selected = AppCompatResources.getDrawable(view.context, R.drawable.chip_background)
            ?: throw IllegalArgumentException("Unable to find drawable resource")
        // mutate() gives this copy its own state, so tinting it does not change the selected
        // drawable or other chips loaded from the same resource.
        val normal = (AppCompatResources.getDrawable(view.context, R.drawable.chip_background)
            ?: throw IllegalArgumentException("Unable to find drawable resource")).mutate().also {
            it.setDrawableColor(
                ContextCompat.getColor(
                    view.context,
                    when (value) {
                        Theme.LIGHT -> R.color.white_30
                        Theme.DARK -> R.color.dark_10
                    }
                )
            )
        }

        // StateListDrawable uses the first matching entry, and the empty STATE_NORMAL matches any
        // state, so it must be added after STATE_SELECTED.
        val backgroundStates = StateListDrawable().apply {
            addState(STATE_SELECTED, selected)
            addState(STATE_NORMAL, normal)
        }

        view.background = backgroundStates
    }

    companion object {
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
        private val STATE_NORMAL = intArrayOf()
    }

}
