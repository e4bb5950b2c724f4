/*
 * Pager view for attendee tabs that adds a search menu to its toolbar and sends search clicks to
 * its presenter.
 */
package com.allenex.syrefen.attendees.list

import android.content.Context
import android.util.AttributeSet
import com.syrefen.pager.PagerView
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.ui.common.widget.Toolbar

class AttendeesPagerView(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : PagerView<AttendeesTabView>(context, attrs, defStyle) {

  init {
    // If the toolbar id is not found, no search menu or listener is installed.
    findViewById<Toolbar>(R.id.pager_view_toolbar)?.also { toolbar ->
      toolbar.inflateMenu(R.menu.m_search)

      // Returns true for the search item to mark it handled and false for any other item.
      toolbar.setOnMenuItemClickListener { item ->
        when (item.itemId) {
          R.id.search -> {
            presenter.onSearchClick()
            true
          }

          else -> false
        }
      }
    }
  }
}
