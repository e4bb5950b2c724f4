/*
 * Pager view that remembers the tab last reported by the pager and, when the toolbar's add item is
 * pressed, passes that tab to the presenter's showTab.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import android.util.AttributeSet
import com.syrefen.pager.PagerView
import com.syrefen.pager.TabItem
import com.syrefen.pager.TabListener
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.forumrg.mvproduction.R

class NetworkingView(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PagerView<NetworkingTabsView>(context, attributes, defStyleAttr), TabListener {

    /**
     * Null until the first onTabAppeared call, so the add item does nothing before that.
     */
    private var selectedTab: TabItem? = null

    init {
        // When the layout has no toolbar with this id, the menu is skipped.
        findViewById<Toolbar>(R.id.pager_view_toolbar)?.run {
            inflateMenu(R.menu.m_networking)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The trailing let always returns true, so the click counts as handled even
                    // with no tab known.
                    R.id.menu_add -> selectedTab?.let(this@NetworkingView.presenter::showTab).let { true }
                    else -> false
                }
            }
        }
        setTabListener(this)
    }

    override fun onTabAppeared(tab: TabItem) {
        selectedTab = tab
    }
}
