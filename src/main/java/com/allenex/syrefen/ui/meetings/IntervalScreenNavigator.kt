/*
 * Handles the interval screen's close callback by sending a back press to the activity hosting the
 * context.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.interval.IntervalCallbacks
import com.allenex.syrefen.ui.resources.navigation.ActivityHost

internal class IntervalScreenNavigator(private val context: Context) : IntervalCallbacks {
    override fun close() = ActivityHost.get(context).onBackPressed()
}
