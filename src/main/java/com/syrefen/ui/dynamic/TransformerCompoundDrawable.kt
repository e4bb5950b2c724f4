/*
 * Supplies setters that tint the compound drawables of a TextView from a raw color or a Theme; any
 * other kind of view is left unchanged without error.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.api.common.entities.Theme

fun transformerCompoundDrawableTint(): (View, Int) -> Unit = ::applyCompoundDrawableTintColor

@Keep
fun transformerCompoundDrawableTintTheme(): (View, Theme) -> Unit = ::applyCompoundDrawableTintTheme

private fun applyCompoundDrawableTintColor(view: View, @ColorInt color: Int) {
    // The type check also smart-casts view, so TextViewCompat can take it as a TextView.
    if (view is TextView) {
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }
}

private fun applyCompoundDrawableTintTheme(view: View, value: Theme) {
    if (view is TextView) {
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(value.getThemeColor(view.context)))
    }
}
