/*
 * LRU cache of PorterDuffColorFilter objects addressed by a color and mode pair folded into a
 * single Int key.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.collection.LruCache

/**
 * An LRU cache of color filters keyed by color and mode.
 */
internal class ColorFilterCache(maxSize: Int) : LruCache<Int, PorterDuffColorFilter>(maxSize) {

    /**
     * Computes (31 + color) * 31 + mode.hashCode() with silent Int overflow; for color 0 the key
     * is 961 plus the mode's hash.
     */
    private fun generateCacheKey(color: Int, mode: PorterDuff.Mode): Int {
        var hashCode = 1
        hashCode = hashCode * 31 + color
        hashCode = hashCode * 31 + mode.hashCode()
        return hashCode
    }

    operator fun get(color: Int, mode: PorterDuff.Mode): PorterDuffColorFilter? {
        return this[generateCacheKey(color, mode)]
    }

    fun put(color: Int, mode: PorterDuff.Mode, filter: PorterDuffColorFilter): PorterDuffColorFilter? {
        return put(generateCacheKey(color, mode), filter)
    }
}
