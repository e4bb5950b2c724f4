package com.allenex.syrefen.ui.common.menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.Menu
import android.widget.Checkable
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.SupportMenuInflater

@SuppressLint("RestrictedApi")
class PresenterMenuInflater constructor(context: Context)
    : MenuItemInflater(context, SupportMenuInflater(context)) {

    private var presenter: CheckableMenuPresenter? = null
    private var presenterMenu: MenuBuilder? = null

    override fun inflate(menuRes: Int, menu: Menu) {
        (menu as? MenuBuilder)
            ?.also {
                // Created once per MenuBuilder and reused by later inflate calls into the same
                // menu.
                if (presenter == null || presenterMenu !== it) {
                    presenter = CheckableMenuPresenter(it)
                    presenterMenu = it
                }
                it.addMenuPresenter(presenter)
            }

        super.inflate(menuRes, menu)
    }

    private class CheckableMenuPresenter constructor(private val menu: MenuBuilder) : EmptyMenuPresenter() {
        /**
         * Each Checkable action view copies its item's checked state on every update. Nothing
         * happens when menu.getVisibleItems() returns null.
         */
        override fun updateMenuView(allMenusAreClosing: Boolean) {
            menu.visibleItems?.forEach {
                val actionView = it.actionView

                (actionView as? Checkable)
                    ?.also { checkable -> checkable.isChecked = it.isChecked }
            }
        }
    }
}
