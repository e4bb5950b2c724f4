package com.allenex.syrefen.ui.resources.navigation

import android.content.Context
import com.allenex.syrefen.ui.resources.NavigationHelpers

/**
 * The activity that hosts a screen's context.
 */
object ActivityHost {

    @JvmStatic
    fun get(context: Context) = NavigationHelpers.getActivity(context)
}
