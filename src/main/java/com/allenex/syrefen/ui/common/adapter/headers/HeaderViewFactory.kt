/*
 * Builds a header TextView in code. Its theme comes from wrapping the parent's context with the
 * given theme, and its style comes from the style attribute, which is also passed to the app's
 * view styler.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.allenex.syrefen.ui.resources.Attr
import com.allenex.syrefen.ui.resources.extensions.viewStyler

internal fun createHeaderView(parent: ViewGroup, themeId: Int, styleAttr: Int = Attr.headerStyle)
        : TextView {
    val style = AppCompatTextView(ContextThemeWrapper(parent.context, themeId), null, styleAttr)
    parent.context.viewStyler().applyStyle(style, null, styleAttr, 0)

    // The view is created without a parent, so it has no layout params until these make it full
    // width.
    style.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

    return style
}
