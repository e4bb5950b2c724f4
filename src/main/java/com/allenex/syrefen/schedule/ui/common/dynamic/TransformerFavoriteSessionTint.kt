/*
 * Tints the favorite toggle of CompoundButton views sunflower yellow when checked and a
 * theme-dependent color otherwise. Other views are ignored.
 */
package com.allenex.syrefen.schedule.ui.common.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.schedule.R

@Keep
class TransformerFavoriteSessionTint : (View, Theme) -> Unit {

    override fun invoke(view: View, value: Theme) {
        if (view is CompoundButton) {
            CompoundButtonCompat.setButtonTintList(
                view,
                ColorStateList(
                    STATE_CHECKED,
                    intArrayOf(
                        ContextCompat.getColor(view.context, R.color.sunflower_yellow),
                        ContextCompat.getColor(
                            view.context,
                            when (value) {
                                Theme.LIGHT -> R.color.white_40
                                Theme.DARK -> R.color.blue_grey_50
                            }
                        )
                    )
                )
            )
        }
    }

    companion object {
        /**
         * Order matters here: ColorStateList takes the first spec that matches, and the empty spec
         * matches every state. So it sits after state_checked and gets the unchecked color at
         * index 1.
         */
        private val STATE_CHECKED = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
    }

}
