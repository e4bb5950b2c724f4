/*
 * Tints an empty-state TextView with the theme color: text at 70% alpha, compound drawables at
 * 50%. Other views are left unchanged. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.allenex.syrefen.multievent.ui.common

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.widget.TextViewCompat
import com.syrefen.ui.dynamic.getThemeColor
import com.allenex.syrefen.ColorUtils
import com.allenex.syrefen.api.common.entities.Theme

@Keep
class EmptyViewThemeTransformer: (View, Theme) -> Unit {
    override fun invoke(view: View, theme: Theme) {
        if (view is TextView) {
            val textColor = ColorUtils.withAlpha(theme.getThemeColor(view.context), 0.7f)
            view.setTextColor(ColorStateList.valueOf(textColor))

            val iconColor = ColorUtils.withAlpha(theme.getThemeColor(view.context), 0.5f)
            TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(iconColor))
        }
    }
}
