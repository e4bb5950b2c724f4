/*
 * Pager router that can also open the attendee search screen.
 */
package com.allenex.syrefen.attendees.list

import com.syrefen.pager.PagerRouter

interface AttendeesRouter : PagerRouter {

  fun openSearch()
}
