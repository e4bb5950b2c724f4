/*
 * Sends user properties, events and screen names to FirebaseAnalytics. On construction it sets
 * conf_id to -1, registers activity lifecycle callbacks so it always knows an activity to pass to
 * setCurrentScreen, and fetches the advertising id on a background coroutine. In debug mode no
 * FirebaseAnalytics instance is created, so every reporting method does nothing, although activity
 * tracking still runs.
 */
package com.allenex.syrefen.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics

import com.allenex.syrefen.logging.Log

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class FirebaseTracker(application: Application, debug: Boolean) {

    /**
     * Event name plus optional parameters, handed unchanged to FirebaseAnalytics.logEvent.
     */
    class Event2(val name: String, val bundle: Bundle? = null)

    /**
     * Null in debug builds; each call below goes through ?. so nothing is sent then.
     */
    private val analytics = if (!debug) {
        FirebaseAnalytics.getInstance(application)
    } else null

    /**
     * setCurrentScreen needs an Activity. This is set when any activity is created or resumed and
     * cleared when that activity is destroyed. While it is null, screen reports are dropped.
     */
    private var currentActivity: Activity? = null

    init {
        //initial values
        analytics?.setUserProperty("conf_id", (-1L).toString())

        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                // Identity check, because a new activity can be created and resumed before the old
                // one is destroyed; without it, destroying the old activity would clear the new
                // one and drop its screen reports.
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                currentActivity = activity
            }
        })

        // Runs on Dispatchers.IO because getAdvertisingIdInfo blocks and must not be called on the
        // main thread. Any Throwable is only logged, leaving advertising_id unset, and the result
        // may arrive after other properties have been set.
        analytics?.let { analytics ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
                    val advertisingId = adInfo.id
                    analytics.setUserProperty("advertising_id", advertisingId)
                } catch (exception: Throwable) {
                    Log.error("FirebaseTracker", "Unable to obtain advertising id: %s", exception.message)
                }
            }
        }
    }

    fun setAppName(appName: String) {
        analytics?.setUserProperty("app_name", appName)
    }

    fun setConfName(name: String?) {
        // A null name is stored as "(No Event)" rather than being left unset.
        analytics?.setUserProperty("conf_name", name ?: "(No Event)")
    }

    fun setServerType(serverType: String) {
        analytics?.setUserProperty("server_type", serverType)
    }

    fun setAppId(appId: Long) {
        analytics?.setUserProperty("app_id", appId.toString())
    }

    fun setConfId(confId: Long?) {
        // Example: 42 becomes "42" and null becomes "-1".
        analytics?.setUserProperty("conf_id", (confId ?: -1).toString())
    }

    fun setTestEvent(isTest: Boolean?) {
        // A null value skips the call, so any earlier is_test_event value stays.
        isTest?.let {
            analytics?.setUserProperty("is_test_event", it.toString())
        }
    }

    fun setAuthorizedUser(isAuthorized: Boolean) {
        analytics?.setUserProperty("authorized_user", if (isAuthorized) "yes" else "no")
    }

    fun logEvent(event: Event2) {
        analytics?.logEvent(event.name, event.bundle)
    }

    fun trackScreen(screenLabel: String) {
        // Without a tracked activity the screen name is dropped, with no retry here.
        currentActivity?.let { currentActivity ->
            analytics?.setCurrentScreen(currentActivity, screenLabel, null)
        }
    }

    fun resetScreen() {
        // Writes the same "(No Screen)" placeholder that TrackerAnalytics uses as its no-screen
        // marker.
        currentActivity?.let { currentActivity ->
            analytics?.setCurrentScreen(currentActivity, "(No Screen)", null)
        }
    }
}
