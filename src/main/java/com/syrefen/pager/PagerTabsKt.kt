/*
 * Rebuilds a TabLayout's tabs from a list of items, lets each tab's view draw outside its bounds,
 * and selects the tab at initial.
 */
package com.syrefen.pager

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.setTabs(tabs: List<TabItem>, initial: Int) {
  removeAllTabs()

  for (i in 0 until tabs.size) {
    val tab = newTab()
    val view = tab.customView
                 ?: tabs[i].createTabView(context, tab)
    addTab(tab)

    ((view.parent as ViewGroup).setClipChildren(false))

    if (i == initial) {
      tab.select()
    }
  }
}
