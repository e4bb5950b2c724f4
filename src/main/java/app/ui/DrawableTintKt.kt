/*
 * Recolors a nullable drawable by its concrete type; null and unmatched types are left as they
 * are.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable

fun Drawable?.setDrawableColor(newColor: Int) {
    when (this) {
        is ShapeDrawable -> {
            paint.color = newColor
        }
        is GradientDrawable -> setColor(newColor)
        is ColorDrawable -> color = newColor
        is RippleDrawable -> setColor(ColorStateList.valueOf(newColor))
        is LayerDrawable -> {
            // Nested LayerDrawables are walked the same way, so every leaf layer of a known type
            // is recolored.
            for (i in 0 until this.numberOfLayers) {
                getDrawable(i).setDrawableColor(newColor)
            }
        }
        else -> {
        }
    }
}
