/*
 * Turns a Theme into a color int through the context's resources. DARK gives the dark color and
 * any other theme gives white. The inverted variant swaps the two.
 */
package com.syrefen.ui.dynamic

import android.content.Context
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.common.entities.Theme

internal fun Theme.getThemeColor(context: Context) = ContextCompat.getColor(
        context,
        when (this) {
            Theme.DARK -> R.color.dark
            else -> R.color.white
        }
)

internal fun Theme.getInvertedThemeColor(context: Context) = ContextCompat.getColor(
        context,
        when (this) {
            Theme.DARK -> R.color.white
            else -> R.color.dark
        }
)
