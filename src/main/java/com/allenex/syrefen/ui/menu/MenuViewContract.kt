/*
 * Lets the menu presenter read and set the selected item, toggle the toolbar, and render items
 * with a column count.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.ui.menu.items.MenuItem2
import com.minyushov.adapter.ModularItem

interface MenuViewContract {

    var selectedItem: MenuItem2?

    fun showToolbar()

    fun hideToolbar()

    fun showItems(items: List<ModularItem>, columnCount: Int)
}
