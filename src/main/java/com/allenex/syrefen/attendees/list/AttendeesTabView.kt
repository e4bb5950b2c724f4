/*
 * Pager presenter contract with an added handler for the toolbar search action.
 */
package com.allenex.syrefen.attendees.list

import com.syrefen.pager.PagerPresenter

interface AttendeesTabView : PagerPresenter {

  fun onSearchClick()
}
