package com.allenex.syrefen.schedule.view.pager

import android.content.Context
import android.util.AttributeSet

import com.syrefen.pager.PagerView
import com.allenex.syrefen.schedule.R

/**
 * A view of a sessions pager.
 *
 * @param context The `Context` that will be used.
 * @param attrs   The attributes of the XML tag that is inflating the view.
 */
internal class SchedulePagerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PagerView<SessionsPagerView>(context, attrs, defStyleAttr) {

    init {

        // If the layout has no such toolbar, the search menu is simply not set up.
        findViewById<com.allenex.syrefen.ui.common.widget.Toolbar>(R.id.pager_view_toolbar)?.apply {
            inflateMenu(R.menu.m_search)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.search) {
                    // presenter is read when the click happens, not during init, so it only has to
                    // be set before the first click.
                    presenter.onSearch()
                    // True consumes the search click; false leaves other items to other handlers.
                    true
                } else {
                    false
                }
            }
        }
    }

}
