/*
 * Closes the React screen through the shared navigator, passing false.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.react.ReactScreen
import com.allenex.syrefen.ui.resources.NavigationHelpers

class ReactViewCloser(private val context: Context) : ReactScreen {
    override fun close() {
        NavigationHelpers.navigator(context).close(false)
    }
}
