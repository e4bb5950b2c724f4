package com.allenex.syrefen.ui.resources

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * What screens reach of the hosting activity.
 */
object NavigationHelpers {

    /** The activity's back handling, found through the context's navigation service. */
    @JvmStatic
    fun from(context: Context) = context.getSystemService("syrefen.navigation-service") as BackHandler

    interface BackHandler {
        /** Goes back; with checkViews the top screen may handle it first. */
        fun onBackPressed(checkViews: Boolean)
    }

    interface ActivityLauncher {

        fun getActivity(): Activity

        /** A screen view that receives the results of the activities it started. */
        interface ActivityServiceView {
            fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        }

        /** A screen view that receives the results of the permissions it asked for. */
        interface PermissionsResultView {
            fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        }
    }
}
