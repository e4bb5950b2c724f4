/*
 * Frame layout that fills itself from the v_menu_divider layout when constructed; it has no state
 * or setters.
 */
package com.allenex.syrefen.ui.menu.divider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.allenex.forumrg.mvproduction.R

class DividerView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates with this as the root, so the layout's views become direct children of the
        // frame.
        inflate(context, R.layout.v_menu_divider, this)
    }
}
