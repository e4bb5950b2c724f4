package com.allenex.syrefen.ui.common.menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.Menu
import android.widget.Checkable
import androidx.appcompat.view.menu.MenuBuilder
import f.a.o.g_2

@SuppressLint("RestrictedApi")
class PresenterMenuInflater constructor(context: Context)
    : MenuItemInflater(context, g_2(context)) {

    private var presenter: CheckableMenuPresenter? = null

    override fun inflate(menuRes: Int, menu: Menu) {
        (menu as? MenuBuilder)
            ?.also {
                // Created once and reused by later inflate calls, keeping the MenuBuilder from the
                // first call.
                presenter = presenter ?: CheckableMenuPresenter(it)
                it.a(presenter)
            }

        super.inflate(menuRes, menu)
    }

    private class CheckableMenuPresenter constructor(private val menu: MenuBuilder) : EmptyMenuPresenter() {
        /**
         * Each Checkable action view copies its item's checked state on every update. Nothing
         * happens when menu.c() returns null.
         */
        override fun updateMenuView(allMenusAreClosing: Boolean) {
            menu.c()?.forEach {
                val actionView = it.actionView

                (actionView as? Checkable)
                    ?.also { checkable -> checkable.isChecked = it.isChecked }
            }
        }
    }
}
