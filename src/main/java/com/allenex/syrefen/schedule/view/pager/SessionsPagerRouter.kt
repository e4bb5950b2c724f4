/*
 * Adds a search navigation step to the pager router.
 */
package com.allenex.syrefen.schedule.view.pager

import com.syrefen.pager.PagerRouter

internal interface SessionsPagerRouter : PagerRouter {
    fun onSearch()
}
