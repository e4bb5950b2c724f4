package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.autofill.AutofillValue
import com.google.android.material.R

/** A text input whose autofilled value goes first to [setOnAutofill]'s handler; unhandled, it is filled as usual. */
class TextInputEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.editTextStyle
) : com.google.android.material.textfield.TextInputEditText(context, attrs, defStyleAttr) {

    private var onAutofill: ((View, AutofillValue) -> Boolean)? = null

    fun setOnAutofill(handler: ((View, AutofillValue) -> Boolean)?) {
        onAutofill = handler
    }

    override fun autofill(value: AutofillValue) {
        if (onAutofill?.invoke(this, value) != true) super.autofill(value)
    }
}
