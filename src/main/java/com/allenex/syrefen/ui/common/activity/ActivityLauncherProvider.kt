package com.allenex.syrefen.ui.common.activity

import android.content.Context
import com.allenex.syrefen.ui.resources.NavigationHelpers

/** The activity's launcher, as the activity serves it to the views of its screens. */
object ActivityLauncherProvider {
    fun launcherFor(context: Context) =
            context.getSystemService("syrefen.activity-service") as NavigationHelpers.ActivityLauncher
}
