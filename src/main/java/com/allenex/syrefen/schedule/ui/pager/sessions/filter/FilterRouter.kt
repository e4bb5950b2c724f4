package com.allenex.syrefen.schedule.ui.pager.sessions.filter

/**
 * Opens the tags selection that filters the schedule.
 */
interface FilterRouter {
    fun onFilter()
}
