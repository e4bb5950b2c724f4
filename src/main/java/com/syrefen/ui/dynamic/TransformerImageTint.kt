/*
 * Supplies setters that tint an ImageView's image from a raw color or a Theme; views that are not
 * ImageViews are ignored.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.api.common.entities.Theme

fun transformerImageTint(): (View, Int) -> Unit = ::applyImageTintColor

fun transformerImageTintTheme(): (View, Theme) -> Unit = ::applyImageTintTheme

private fun applyImageTintColor(view: View, @ColorInt color: Int) {
    if (view !is ImageView) {
        return
    }

    // The current tint is read first so that an equal tint list is not set again.
    val currentList = ImageViewCompat.getImageTintList(view)
    val newList = ColorStateList.valueOf(color)

    if (newList != currentList) {
        ImageViewCompat.setImageTintList(view, newList)
    }
}

private fun applyImageTintTheme(view: View, value: Theme) {
    // The Theme variant sets the tint every time, without the comparison the color variant makes.
    if (view is ImageView) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(value.getThemeColor(view.context)))
    }
}
