package com.allenex.syrefen.ui.common.menu

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder

/**
 * Every method does nothing, and the boolean methods return false. Subclasses override only what
 * they need.
 */
@SuppressLint("RestrictedApi")
open class EmptyMenuPresenter : MenuPresenter {
    override fun setCallback(cb: MenuPresenter.Callback) {}

    override fun initForMenu(context: Context, menu: MenuBuilder) {}

    override fun flagActionItems(): Boolean = false

    override fun b(menu: MenuBuilder, item: MenuItemImpl): Boolean = false

    override fun a(menu: MenuBuilder, item: MenuItemImpl): Boolean = false

    override fun onSubMenuSelected(subMenu: SubMenuBuilder): Boolean = false

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {}
}
