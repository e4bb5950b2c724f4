/*
 * Handles the locations screen's only callback, close, by triggering a back press on the activity
 * hosting the context.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.locations.local.LocationsCallbacks
import com.allenex.syrefen.ui.resources.navigation.ActivityHost

internal class LocationsScreenNavigator(private val context: Context) : LocationsCallbacks {
    override fun close() = ActivityHost.get(context).onBackPressed()
}
