/*
 * Supplies setters that tint a ProgressBar from a raw color or a Theme, choosing the indeterminate
 * tint or the progress tint by the bar's mode when called.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.allenex.syrefen.api.common.entities.Theme

fun transformerProgressBarTint(): (View, Int) -> Unit = ::applyProgressBarTintColor

fun transformerProgressBarTintTheme(): (View, Theme) -> Unit = ::applyProgressBarTintTheme

private fun applyProgressBarTintColor(view: View, @ColorInt color: Int) {
    if (view !is ProgressBar) return

    // Only the tint for the current mode is set; if the bar switches mode later, the other tint
    // keeps its old value until the setter runs again.
    val list = ColorStateList.valueOf(color)

    // indeterminate and determinate bars are tinted separately
    if (view.isIndeterminate) view.indeterminateTintList = list
    else view.progressTintList = list
}

private fun applyProgressBarTintTheme(view: View, theme: Theme) {
    if (view !is ProgressBar) return

    val list = ColorStateList.valueOf(theme.getThemeColor(view.context))

    // Same mode choice as the color variant.
    if (view.isIndeterminate) view.indeterminateTintList = list
    else view.progressTintList = list
}
