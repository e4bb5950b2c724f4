package com.allenex.syrefen.ui.common.widget.compat

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.DrawableUtils

/**
 * Helper class which applies tint to a View's background.
 */
object DrawableTinter {

    /**
     * At most six filters are kept, and the least recently used one is evicted first.
     */
    private val colorFilterCache = ColorFilterCache(6)

    @SuppressLint("RestrictedApi")
    fun applyTint(drawable: Drawable, tint: TintInfo, state: IntArray) {

        if (DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable) {
            // We wanted to tint the background, but the drawable is not mutable
            return
        }

        // When a tint list is set but no mode is, SRC_IN is used as the mode.
        if (!tint.hasTintList && !tint.hasTintMode) {
            // If we don't have a tint, clear any existing filter
            drawable.clearColorFilter()
        } else {
            // Else, we will calculate a color filter to apply
            val colorFilter = createColorFilter(
                if (tint.hasTintList) tint.tintList else null,
                if (tint.hasTintMode) tint.tintMode else PorterDuff.Mode.SRC_IN,
                state
            )

            drawable.colorFilter = colorFilter
        }

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            // Force an invalidation on API 23 and below
            drawable.invalidateSelf()
        }
    }

    private fun createColorFilter(
        tintList: ColorStateList?,
        tintMode: PorterDuff.Mode?,
        state: IntArray
    ): PorterDuffColorFilter? {
        // A null list or mode gives a null filter, which removes any existing filter.
        return if (tintList == null || tintMode == null) {
            null
        } else {
            // States the list does not cover fall back to transparent.
            val color = tintList.getColorForState(state, Color.TRANSPARENT)
            obtainColorFilter(color, tintMode)
        }
    }

    private fun obtainColorFilter(
        color: Int,
        mode: PorterDuff.Mode
    ): PorterDuffColorFilter {
        // The same color and mode share one filter instance instead of allocating a new one on
        // every state change.
        var filter: PorterDuffColorFilter? = colorFilterCache[color, mode]

        if (filter == null) {
            filter = PorterDuffColorFilter(color, mode)
            colorFilterCache.put(color, mode, filter)
        }

        return filter!!
    }
}
