package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import i.e.a.a

/**
 * A simple inflater that processes some of the Android SDK's view types to an alternative
 * value.
 *
 * @see a.b
 */
class CustomViewInflater : a.b {
    /**
     * Only the plain TextView, ProgressBar and ImageView names and the fully qualified androidx
     * Toolbar are matched. Any other name returns null.
     */
    override fun a(context: Context, parent: View?, qualifier: String, attributes: AttributeSet?) = when (qualifier) {
        "androidx.appcompat.widget.Toolbar" -> Toolbar(context, attributes)
        "TextView" -> TextView(context, attributes)
        "ProgressBar" -> androidxx.appcompat.widget.a(context, attributes)
        "ImageView" -> ImageView(context, attributes)
        else -> null
    }
}
