/*
 * Checks through Robolectric's captured log that a FirebaseTracker in debug mode makes no Firebase
 * Analytics calls while one outside debug does.
 */
package com.allenex.syrefen.analytics

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackerAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun firebaseCalls() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun debugModeSendsNothing() {
        ShadowLog.clear() // the app's own tracker has logged its start
        TrackerAnalytics(FirebaseTracker(app, debug = true)).apply {
            appOpened()
            trackConfId(5)
        }
        assertEquals(emptyList<String>(), firebaseCalls())

        TrackerAnalytics(FirebaseTracker(app, debug = false)).appOpened()
        // The earlier clear only serves the debug check; this one tests containment, so other
        // logged calls do not matter.
        assertTrue(firebaseCalls().contains("event app_open "))
    }
}
