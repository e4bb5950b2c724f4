package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.ui.resources.Styleable

/**
 * An extended [TextView]
 *
 * This allows additional attributes to be applied.
 */
class TextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Read from the scrollEnabled attribute, which defaults to true. When it is false, every
     * scrollTo call is dropped.
     */
    private var scrollEnabled = true

    /**
     * Adds a scroll prevention mode
     */
    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }

    /**
     * On a NullPointerException the text is set again with auto-linking off, but only if
     * auto-linking was on. Otherwise the text stays unset. Any other exception is logged and the
     * text is set without auto-linking. An error in that second attempt propagates.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        try {
            super.setText(text, type)
        } catch (e: NullPointerException) {
            // Auto-linking is turned off before the text is set again
            if (autoLinkMask != 0) {
                autoLinkMask = 0
                super.setText(text, type)
            }
        } catch (e: Exception) {
            // Some errors can occur inside the auto-linking process.

            Log.info("TextView", "Unable to set a text with a link", e)

            autoLinkMask = 0
            super.setText(text, type)
        }
    }

    init {
        context.obtainStyledAttributes(attrs, Styleable.TextView, defStyle, 0).run {
            scrollEnabled = getBoolean(Styleable.TextView_scrollEnabled, true)

            recycle()
        }
    }
}
