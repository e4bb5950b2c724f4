package com.allenex.syrefen.ui.resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

/**
 * What screens reach of the hosting activity.
 */
object NavigationHelpers {

    /** The activity's back handling, found through the context's navigation service. */
    @JvmStatic
    fun from(context: Context) = context.getSystemService("syrefen.navigation-service") as BackHandler

    /** The activity, found through the context's activity service. */
    @JvmStatic
    fun getActivity(context: Context) = (context.getSystemService("syrefen.activity-service") as ActivityLauncher).getActivity()

    /** The activity's navigation, to close the top screen from it. */
    @JvmStatic
    fun navigator(context: Context) = from(context)

    interface BackHandler {
        /** Goes back; with checkViews the top screen may handle it first. */
        fun onBackPressed(checkViews: Boolean)

        /** Closes the top screen; with checkViews false the screen cannot keep it open. */
        fun close(checkViews: Boolean) = onBackPressed(checkViews)
    }

    interface PermissionRequester {
        fun requestAppPermissions(permissions: Array<String>, requestCode: Int)
    }

    /** Told of each view the activity's inflater creates, with its style arguments. */
    interface ViewInflationListener {
        fun onCreateView(view: View, attrs: AttributeSet?, theme: Int, style: Int)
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
