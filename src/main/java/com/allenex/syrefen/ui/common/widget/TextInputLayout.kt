/*
 * Extends the Material text field so the clear-text end icon shows only while the field is
 * focused, and no error icon is drawn.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.google.android.material.R

/**
 * Provides an extended functionality for an [TextInputLayout]
 */
class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : com.google.android.material.textfield.TextInputLayout(context, attrs, defStyleAttr) {

    var editTextFocusListener: View.OnFocusChangeListener? = null

    /**
     * Setting the same error again does nothing; otherwise error display is switched off before
     * the new text is applied.
     */
    override fun setError(error: CharSequence?) {
        if (getError() != error) {
            isErrorEnabled = false
            super.setError(error)
        }
    }

    init {
        errorIconDrawable = null
        addOnEditTextAttachedListener {
            endIconMode = if (hasFocus()) {
                END_ICON_CLEAR_TEXT
            } else {
                END_ICON_NONE
            }

            // This replaces any focus listener on the edit text, so callers must use
            // editTextFocusListener, which is forwarded after the icon is updated.
            editText?.setOnFocusChangeListener { view, hasFocus ->
                endIconMode = if (hasFocus) {
                    END_ICON_CLEAR_TEXT
                } else {
                    END_ICON_NONE
                }

                editTextFocusListener?.onFocusChange(view, hasFocus)
            }
        }
    }
}
