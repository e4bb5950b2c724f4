/*
 * Adds a search action to the pager presenter contract.
 */
package com.allenex.syrefen.schedule.view.pager

import com.syrefen.pager.PagerPresenter

internal interface SessionsPagerView : PagerPresenter {
    fun onSearch()
}
