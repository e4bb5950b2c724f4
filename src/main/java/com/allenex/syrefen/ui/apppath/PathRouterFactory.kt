/*
 * Supplies a new PathRouter, with its own handler instances, for each context requested.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import com.allenex.syrefen.services.app.EventLoggerProvider

class PathRouterFactory : EventLoggerProvider {
    override fun createEventLogger(context: Context) = PathRouter(context)
}
