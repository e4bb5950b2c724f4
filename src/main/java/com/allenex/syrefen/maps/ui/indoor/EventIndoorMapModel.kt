/*
 * Serves one event's indoor maps: the floors come from the maps repository, plan images come
 * through the image downloader and the assets images path, and the pins follow the floor being
 * shown. currentMapStream emits the first floor of the first floor list, then each distinct floor
 * passed to selectMap, and records every floor it emits in currentMap. loadPins switches to the
 * pins of the latest floor recorded there, so it emits nothing until currentMapStream has been
 * subscribed.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.common.createMapPin
import com.allenex.syrefen.services.picasso.ImageDownloader
import com.allenex.syrefen.services.picasso.PicassoBitmapSource
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The event's indoor maps: the first floor first, then each floor the user selects. */
internal class EventIndoorMapModel(private val eventId: Long) : IndoorMapModel, KoinComponent {

    /**
     * requireNotNull makes construction throw IllegalArgumentException when the Koin property is
     * not set.
     */
    private val imagesPath = requireNotNull(getKoin().getProperty<String>("assets.images.path"))
    private val maps: InternalMapsRepository by inject()
    private val picasso: ImageDownloader by inject()
    private val assets: AssetManager by inject()

    /**
     * A PublishRelay keeps nothing, so a selection reaches currentMapStream only while that stream
     * is subscribed and past its first floor.
     */
    private val selections = PublishRelay.create<IndoorItem>()
    /**
     * Holds the last floor emitted by currentMapStream and replays it to each new loadPins
     * subscriber.
     */
    private val currentMap = BehaviorRelay.create<IndoorItem>()

    override val mapOrigin = LatLng(0.0, 0.0)
    override val zoom = 3
    override val isSearchable = false

    override fun loadImage(url: String, options: BitmapFactory.Options): Single<Bitmap> =
        PicassoBitmapSource(url, picasso, imagesPath, assets, options)

    override fun loadMaps(): Observable<List<IndoorItem>> = maps.indoorMaps(eventId)

    /** Pins that cannot be read leave their floor without pins; the next floor selected shows its own. */
    override fun loadPins(): Observable<List<MapPin>> = currentMap.switchMap { map ->
        maps.indoorPins(eventId, map.floorId).map { pins -> pins.map { (pin, locationId) -> createMapPin(map, pin, mapOrigin, locationId) } }
            .onErrorReturnItem(emptyList())
    }

    override fun selectMap(map: IndoorItem) = selections.accept(map)

    /**
     * If the first floor list is empty, take(1) emits nothing and only selections follow.
     * Selecting the floor already shown again is dropped by distinctUntilChanged, so its pins and
     * plan are not reloaded.
     */
    override fun currentMapStream(): Observable<IndoorItem> = loadMaps()
        .firstElement()
        .flattenAsObservable { it.take(1) }
        .concatWith(selections)
        .distinctUntilChanged()
        .doOnNext(currentMap)
}
