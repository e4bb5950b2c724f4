/*
 * Creates the AppComponent in onCreate and, when the configuration changes, hands the superclass
 * the configuration from that component's localized context rather than the incoming one.
 */
package com.allenex.syrefen

import android.app.Application
import android.content.res.Configuration

open class App : Application() {

    private lateinit var appComponent: AppComponent

    override fun onConfigurationChanged(configuration: Configuration) {
        // Recalculating configuration when system changed
        super.onConfigurationChanged(appComponent.localizeAppContext().resources.configuration)
    }

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(this)
    }
}
