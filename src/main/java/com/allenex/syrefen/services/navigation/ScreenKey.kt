package com.allenex.syrefen.services.navigation

import android.content.Context
import android.view.View

/**
 * A history key that builds its own screen.
 */
interface ScreenKey {

    fun createView(context: Context): View?

    /** Keys that stay alive in the background while other screens show. */
    fun isKeepAlive(): Boolean = false

    fun isToolbarVisible(): Boolean = false

    /** True only for the event menu, which lives in the menu container. */
    fun isMenu(): Boolean = false
}
