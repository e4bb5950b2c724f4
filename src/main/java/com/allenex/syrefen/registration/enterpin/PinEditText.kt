package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The input that takes the PIN's digits; the screen shows them through the dots and input views. */
class PinEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
