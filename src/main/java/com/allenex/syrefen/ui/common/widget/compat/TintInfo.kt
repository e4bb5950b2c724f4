/*
 * Mutable holder for a tint list and mode, each with a flag recording whether it was set
 * explicitly, so that a null value can still count as set.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.content.res.ColorStateList
import android.graphics.PorterDuff

/**
 * Utility class which represents a tint color.
 */
class TintInfo {
    var tintList: ColorStateList? = null
    var tintMode: PorterDuff.Mode? = null
    var hasTintMode: Boolean = false
        internal set
    var hasTintList: Boolean = false
        internal set

    fun clear() {
        tintList = null
        hasTintList = false
        tintMode = null
        hasTintMode = false
    }
}
