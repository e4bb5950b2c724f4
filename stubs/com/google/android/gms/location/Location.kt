// Stand-in for Google Play services location (a device, not rebuilt): the fused location client
// hands back the device's location of its own setting, [FusedLocationProviderClient.deviceLocation]
// (none: no location is known and no update comes), and the settings check is always satisfied.
package com.google.android.gms.location

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient()

    @JvmStatic
    fun getSettingsClient(activity: Activity) = SettingsClient()
}

class FusedLocationProviderClient internal constructor() {

    fun getLastLocation(): Task<Location?> = Task.done(deviceLocation)

    /** The device's location, when it has one, comes to [callback] on [looper]. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void?> {
        deviceLocation?.let { location -> Handler(looper).post { callback.onLocationResult(LocationResult(listOf(location))) } }
        return Task.done(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> = Task.done(null)

    companion object {
        /** The device's location (its setting). */
        @JvmStatic
        var deviceLocation: Location? = null
    }
}

class SettingsClient internal constructor() {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> = Task.done(LocationSettingsResponse())
}

class LocationSettingsResponse internal constructor()

class LocationSettingsRequest private constructor(val requests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()

        fun addLocationRequest(request: LocationRequest) = apply { requests += request }

        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class LocationRequest private constructor() {
    private var interval = 0L
    private var fastestInterval = 0L
    private var priority = 0

    fun setInterval(millis: Long) = apply { interval = millis }
    fun setFastestInterval(millis: Long) = apply { fastestInterval = millis }
    fun setPriority(priority: Int) = apply { this.priority = priority }

    companion object {
        @JvmStatic
        fun create() = LocationRequest()
    }
}

class LocationResult(private val locations: List<Location>) {
    fun getLastLocation(): Location? = locations.lastOrNull()
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
