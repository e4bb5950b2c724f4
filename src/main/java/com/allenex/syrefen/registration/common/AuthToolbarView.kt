package com.allenex.syrefen.registration.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

/** The toolbar of the auth screens: a back arrow and, when the flow may be skipped, a skip item. */
class AuthToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    fun setPresenter(presenter: ToolbarPresenter) {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener { presenter.onNavigationClick() }
        menu.clear()
        if (presenter.skippable) inflateMenu(R.menu.auth_menu_skip)
    }

    fun setNavigationPresenter(presenter: NavigationPresenter) {
        presenter.setIcon(navigationIcon)
        presenter.bind()
    }
}
