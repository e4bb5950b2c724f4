package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** A full-width text row of a session's info, in the given text appearance. */
internal fun infoRow(parent: ViewGroup, appearance: Int) = TextView(parent.context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    TextViewCompat.setTextAppearance(this, appearance)
}
