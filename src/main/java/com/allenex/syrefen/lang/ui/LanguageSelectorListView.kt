/*
 * ListView that caps its own measured height so a long language list scrolls inside it rather than
 * growing to fit every row.
 */
package com.allenex.syrefen.lang.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import com.allenex.syrefen.lang.LanguageDimens

class LanguageSelectorListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    /**
     * Row height in pixels, read once from the dimension resource and used only for the cap.
     */
    private val itemHeight: Int = resources.getDimensionPixelSize(LanguageDimens.language_selector_item_height)

    // With more than four items the height is limited to three and a half rows.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val adapter = getAdapter()
        // For example, with a 48 px row and five items the height is measured AT_MOST 168 px. With
        // four or fewer items the parent's spec is passed through unchanged.
        val restrictedMeasureSpec =
            if (adapter != null && adapter.count > 4) View.MeasureSpec.makeMeasureSpec(
                (3.5f * itemHeight).toInt(),
                View.MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, restrictedMeasureSpec)
    }
}
