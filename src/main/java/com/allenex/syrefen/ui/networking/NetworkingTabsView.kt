/*
 * Pager presenter that also handles the add action for a tab.
 */
package com.allenex.syrefen.ui.networking

import com.syrefen.pager.PagerPresenter
import com.syrefen.pager.TabItem

interface NetworkingTabsView : PagerPresenter {

    fun showTab(tab: TabItem)
}
