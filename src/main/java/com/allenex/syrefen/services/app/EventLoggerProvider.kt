/*
 * Contract for building an EventLogger from an Android Context.
 */
package com.allenex.syrefen.services.app

import android.content.Context

interface EventLoggerProvider {
    fun createEventLogger(context: Context): EventLogger
}
