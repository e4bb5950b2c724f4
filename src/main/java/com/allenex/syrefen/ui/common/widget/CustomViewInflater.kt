package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.minyushov.inflater.ContextWrapper

/**
 * A simple inflater that processes some of the Android SDK's view types to an alternative
 * value.
 *
 * @see ContextWrapper.InflationInterceptor
 */
class CustomViewInflater : ContextWrapper.InflationInterceptor {
    /**
     * Only the plain TextView, ProgressBar and ImageView names and the fully qualified androidx
     * Toolbar are matched. Any other name returns null.
     */
    override fun onCreateView(context: Context, parent: View?, qualifier: String, attributes: AttributeSet?) = when (qualifier) {
        "androidx.appcompat.widget.Toolbar" -> Toolbar(context, attributes)
        "TextView" -> TextView(context, attributes)
        "ProgressBar" -> android.widget.ProgressBar(context, attributes)
        "ImageView" -> ImageView(context, attributes)
        else -> null
    }
}
