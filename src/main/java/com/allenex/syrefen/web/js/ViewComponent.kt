package com.allenex.syrefen.web.js

import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.ActivityServiceView

/**
 * A native part a web page reaches from its scripts under [name]; it hears the results of the
 * activities it starts and is dropped with the page.
 */
interface ViewComponent : ActivityServiceView {
    val name: String

    fun dispose()
}
