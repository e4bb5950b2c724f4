/*
 * A MenuPresenter whose methods all do nothing or return false, null or 0. Subclasses override
 * only the callbacks they need, as CheckableMenuPresenter does with updateMenuView.
 */
package com.allenex.syrefen.ui.common.menu

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.view.menu.SubMenuBuilder

@SuppressLint("RestrictedApi")
open class EmptyMenuPresenter : MenuPresenter {
    override fun setCallback(cb: MenuPresenter.Callback) {}

    override fun initForMenu(context: Context, menu: MenuBuilder) {}

    /**
     * Returning false marks no items as action items.
     */
    override fun flagActionItems(): Boolean = false

    override fun collapseItemActionView(menu: MenuBuilder, item: MenuItemImpl): Boolean = false

    override fun expandItemActionView(menu: MenuBuilder, item: MenuItemImpl): Boolean = false

    override fun onSubMenuSelected(subMenu: SubMenuBuilder): Boolean = false

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {}

    override fun getMenuView(root: ViewGroup): MenuView? = null

    override fun updateMenuView(cleared: Boolean) {}

    override fun getId(): Int = 0

    /**
     * Returning null saves no state, and onRestoreInstanceState ignores whatever state it is
     * given.
     */
    override fun onSaveInstanceState(): Parcelable? = null

    override fun onRestoreInstanceState(state: Parcelable) {}
}
