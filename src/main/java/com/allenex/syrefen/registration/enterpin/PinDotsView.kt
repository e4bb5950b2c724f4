package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One dot a PIN digit: hollow where the digit is still missing, filled where it is typed. */
class PinDotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setDots(empty: BooleanArray) {
        text = empty.joinToString(" ") { if (it) "\u25CB" else "\u25CF" }
    }
}
