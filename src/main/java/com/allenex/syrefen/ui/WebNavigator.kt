/*
 * Lets a web screen open the menu through Flow or close itself through the shared navigator.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.resources.NavigationHelpers
import com.allenex.syrefen.web.WebScreen
import flow.Flow

class WebNavigator(private val context: Context) : WebScreen {
    override fun showMenu() {
        MenuKey.open(Flow.get(context))
    }

    override fun close() {
        NavigationHelpers.navigator(context).close(false)
    }
}
