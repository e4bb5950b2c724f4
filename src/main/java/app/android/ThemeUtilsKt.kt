/*
 * Loads a drawable resource and returns a tinted, bounded copy, with an overload for Java callers,
 * and resolves a theme dimension attribute to pixels.
 */
package app.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

fun Context.getTintedDrawable(iconRes: Int, color: Int): Drawable {
    val iconDrawable = AppCompatResources.getDrawable(this, iconRes)
            ?: throw IllegalArgumentException("Unable to find drawable resource")
    // mutate keeps the tint from spreading to other drawables that share the same cached constant
    // state.
    return iconDrawable.mutate().apply {
        DrawableCompat.setTint(this, color)
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}

@JvmName("getTintedDrawableFor") fun getTintedDrawable(context: Context, iconRes: Int, color: Int): Drawable = context.getTintedDrawable(iconRes, color)

fun Context.getAttrDimensionPixelSize(attr: Int): Int {
    TypedValue().apply {
        val isSet = theme.resolveAttribute(attr, this, true)
        return if (isSet) {
            TypedValue.complexToDimensionPixelSize(data, resources.displayMetrics)
        } else {
            // Attributes the theme does not define give 0 rather than throwing.
            0
        }
    }
}
