// Stand-in for Google Play services (part of the device, not rebuilt): a failure the user can
// resolve in a system dialog, started for a result of the given activity.
package com.google.android.gms.common.api

import android.app.Activity
import android.app.PendingIntent
import android.content.IntentSender

class ResolvableApiException(private val resolution: PendingIntent) : Exception() {

    @Throws(IntentSender.SendIntentException::class)
    fun startResolutionForResult(activity: Activity, requestCode: Int) =
        activity.startIntentSenderForResult(resolution.intentSender, requestCode, null, 0, 0, 0)
}
