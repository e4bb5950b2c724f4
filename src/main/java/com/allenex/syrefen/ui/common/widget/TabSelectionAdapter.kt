/*
 * Tab listener with no-op select and reselect callbacks, leaving subclasses to implement only
 * onTabUnselected.
 */
package com.allenex.syrefen.ui.common.widget

import com.google.android.material.tabs.TabLayout

abstract class TabSelectionAdapter : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) = Unit
    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
