package com.allenex.syrefen.analytics

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * One shared instance. When the "app.debug" property is true (it defaults to false), Firebase is
 * never initialised and every call becomes a no-op.
 */
val koinModuleAnalytics = module {
    // Built at start, so the tracker sees the first activity created
    single<Analytics>(createdAtStart = true) {
        TrackerAnalytics(
            FirebaseTracker(
                androidApplication(),
                getProperty("app.debug", false)
            )
        )
    }
}
