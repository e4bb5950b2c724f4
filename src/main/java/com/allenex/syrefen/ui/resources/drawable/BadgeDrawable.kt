package com.allenex.syrefen.ui.resources.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The badge layer of an icon: draws the badge background while its alpha is above zero.
 */
class BadgeDrawable(private val badge: Drawable?) : Drawable() {
    private var badgeAlpha = 255

    override fun draw(canvas: Canvas) {
        if (badgeAlpha == 0) return
        badge?.bounds = bounds
        badge?.alpha = badgeAlpha
        badge?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        badgeAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha() = badgeAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        badge?.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
