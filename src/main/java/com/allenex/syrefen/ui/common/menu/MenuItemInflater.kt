/*
 * Delegates inflation to the wrapped inflater and then binds each top-level item whose action view
 * is a BaseMenuItemView. Items inside submenus are not visited.
 */
package com.allenex.syrefen.ui.common.menu

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

open class MenuItemInflater(context: Context, private val inflater: MenuInflater): MenuInflater(context) {

    override fun inflate(menuRes: Int, menu: Menu) {
        inflater.inflate(menuRes, menu)
        (0 until menu.size())
            .map { menu.getItem(it) }
            .forEach{
                // Items whose action view is null or of another type are skipped.
                val actionView = it.actionView
                (actionView as? BaseMenuItemView)
                    ?.also { actionWrapperView ->
                        actionWrapperView.setMenuItem(it)
                    }
            }
    }
}
