package com.allenex.syrefen.ui.base

import android.content.Context
import com.allenex.syrefen.ui.resources.NavigationHelpers

/**
 * The common base of the component screens' routers: back closes the screen.
 */
open class BaseLocationScreen(private val context: Context) {

    open fun back() {
        NavigationHelpers.navigator(context).close(false)
    }
}
