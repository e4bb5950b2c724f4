/*
 * Shows formatted text whose links respond to taps; setRichText measures the text away from the UI
 * thread and hands the view a pending result to display.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat

import com.allenex.syrefen.ui.resources.Attr

class RichTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = Attr.richTextStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Without a link movement method, clickable spans in the text would not react to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setRichText(description: CharSequence) {
        // The text metrics are read from this view at call time, so the text is measured for its
        // current text appearance.
        val text = PrecomputedTextCompat.getTextFuture(description, TextViewCompat.getTextMetricsParams(this), null)
        setTextFuture(text)
    }
}
