package com.allenex.syrefen.ui.common.widget

import android.view.View

import com.allenex.syrefen.ui.resources.NavigationHelpers

/**
 * Used in the [Toolbar] to handle clicks on navigation icon
 *
 * @property listener the listener that reacts on navigation item's pressing
 */
internal class NavigationClickListener(private val listener: NavigationHelpers.BackHandler) : View.OnClickListener {
    /**
     * Passes [onClick] event to [listener]
     *
     * @param v a target view
     */
    override fun onClick(v: View?) {
        // Any click on the navigation icon becomes a back press, whatever view is passed.
        listener.onBackPressed(true)
    }
}
