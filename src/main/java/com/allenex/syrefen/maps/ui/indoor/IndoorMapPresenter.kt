package com.allenex.syrefen.maps.ui.indoor

import android.graphics.BitmapFactory
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.common.MapPresenter
import com.allenex.syrefen.maps.ui.common.MapScreen
import com.allenex.syrefen.maps.ui.common.planBounds
import com.allenex.syrefen.maps.ui.pager.MapPagerCallbacks
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Shows the floor the model gives: its name, its plan with the camera on it, its pins; the floor
 * selector lists the floors when there is more than one. A pin that marks a location opens its sessions.
 */
class IndoorMapPresenter(
    private val model: IndoorMapModel,
    private val callbacks: MapPagerCallbacks
) : MapPresenter {

    private val disposables = CompositeDisposable()

    override fun attachView(view: MapScreen) {
        val screen = view as IndoorMapScreen
        disposables.add(model.loadMaps()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ maps ->
                screen.setMaps(maps)
                screen.setMapSelectorVisible(maps.size > 1)
            }, {}))
        disposables.add(model.loadPins()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(screen::showPins) {})
        disposables.add(model.currentMapStream()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { map ->
                screen.setMapName(map.name)
                screen.showActions()
            }
            .switchMapMaybe { map ->
                // A plan that cannot be loaded leaves the floor without an image.
                model.loadImage(map.imageUrl.orEmpty(), BitmapFactory.Options())
                    .subscribeOn(Schedulers.io())
                    .map { image -> map to image }
                    .toMaybe()
                    .onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (map, image) ->
                val bounds = planBounds(map, model.mapOrigin)
                screen.showImage(image, bounds)
                screen.moveCamera(LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2), model.zoom.toFloat())
            }, {}))
    }

    override fun detachView() = disposables.clear()

    fun onMapSelected(map: IndoorItem) = model.selectMap(map)

    override fun onPinSelected(pin: MapPin) {
        pin.locationId?.let(callbacks::openLocationSessions)
    }
}
