package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator

/** The letter shown beside the fast scroller while it is dragged, at the height of the handle. */
class FastScrollerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), SectionIndicator<Any?> {

    override fun setProgress(progress: Float) {
        translationY = progress * ((parent as? android.view.View)?.height?.minus(height) ?: 0).coerceAtLeast(0)
    }

    override fun setSection(section: Any?) {
        text = section?.toString().orEmpty()
    }
}
