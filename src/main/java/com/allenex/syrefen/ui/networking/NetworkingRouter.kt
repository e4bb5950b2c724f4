/*
 * Adds what the networking presenter needs beyond the pager: opening attendee search.
 */
package com.allenex.syrefen.ui.networking

import com.syrefen.pager.PagerRouter
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch

interface NetworkingRouter : PagerRouter {

    fun openAttendeesSearch(type: AttendeesSearch.Type)
}
