/*
 * attachView subscribes to the pins and, when a provider is given, to the user's location,
 * delivering both on the main thread to the screen. detachView drops both subscriptions. The "my
 * location" click and the permission and activity results are handed to the provider, which then
 * feeds the location relay. Pin taps go to the pager callbacks.
 */
package com.allenex.syrefen.maps.ui.global

import android.content.Intent
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.common.MapPresenter
import com.allenex.syrefen.maps.ui.common.MapScreen
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the global map's pins, the camera on the first one. A pin that marks a location opens its
 * sessions, any other pin the external maps app. "My location" centres the map on the user's location.
 */
class GlobalMapPresenter(
    private val model: GlobalMapModel,
    private val callbacks: MapPagerCallbacks,
    private val locationProvider: LocationProvider? = null
) : MapPresenter {

    private val disposables = CompositeDisposable()

    override fun attachView(view: MapScreen) {
        disposables.add(model.globalPins()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pins ->
                view.showPins(pins)
                // Every emission, including one after a content change, recentres the camera on
                // the first pin; an empty list leaves the camera where it is.
                pins.firstOrNull()?.let { view.moveCamera(it.position, PINS_ZOOM) }
            }, { error -> Log.error("Map", "Unable to load global pins", error) }))
        // Without a provider, the map never follows the user, and the location callbacks below do
        // nothing.
        locationProvider?.let { provider ->
            disposables.add(provider.getLocationRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.moveCamera(LatLng(it.latitude, it.longitude), MY_LOCATION_ZOOM) })
        }
    }

    override fun onMyLocationClick() {
        locationProvider?.checkPermissionsAndStart()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        locationProvider?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        locationProvider?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * clear is used rather than dispose, so the same CompositeDisposable accepts subscriptions on
     * the next attachView.
     */
    override fun detachView() = disposables.clear()

    override fun onPinSelected(pin: MapPin) {
        val locationId = pin.locationId
        if (locationId != null) callbacks.openLocationSessions(locationId) else callbacks.openMapApp(pin.position, pin.title)
    }

    private companion object {
        /**
         * These are Google Maps zoom levels, so the user's own location is shown closer than the
         * pins.
         */
        const val PINS_ZOOM = 14f
        const val MY_LOCATION_ZOOM = 16f
    }
}
