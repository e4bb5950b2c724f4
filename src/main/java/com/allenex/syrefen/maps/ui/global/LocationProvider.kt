package com.allenex.syrefen.maps.ui.global

import android.app.Activity
import android.content.Intent
import android.location.Location
import io.reactivex.Observable

/**
 * The user's location, once the location permission is granted and the location settings are
 * resolved; the host activity forwards the permission and settings results.
 */
interface LocationProvider {
    fun checkPermissionsAndStart()

    fun getLocationRelay(): Observable<Location>

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

fun locationProvider(activity: Activity): LocationProvider = PermissionAwareLocationProvider(activity)
