/*
 * Calls the menu view makes on its presenter: lifecycle attach and detach, item selection, toolbar
 * refresh and user actions.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.ui.menu.items.MenuItem2

interface MenuPresenterContract {

    fun attach(view: MenuViewContract)

    fun detach()

    fun selectItem(item: MenuItem2)

    fun onSelectedItemActivated()

    fun updateToolbarVisibility()

    fun onSendFeedbackClicked()

    fun onViewAppeared()
}
