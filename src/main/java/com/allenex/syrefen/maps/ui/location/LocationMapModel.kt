/*
 * Base model for location maps that supplies indoor-map defaults. These are an origin at 0,0, zoom
 * 3, no search, an empty map list, no pins and a map selection that does nothing. Images load
 * through a Picasso-backed source that also gets the asset manager and a configured images path.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.LatLng
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapPin
import com.allenex.syrefen.maps.ui.indoor.IndoorMapModel
import com.allenex.syrefen.services.picasso.ImageDownloader
import com.allenex.syrefen.services.picasso.PicassoBitmapSource
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

internal abstract class LocationMapModel : IndoorMapModel, KoinComponent {

    /**
     * Construction throws IllegalArgumentException when the "assets.images.path" Koin property is
     * missing.
     */
    private val imagesPath = requireNotNull(getKoin().getProperty<String>("assets.images.path"))
    private val picasso: ImageDownloader by inject()
    private val assets: AssetManager by inject()

    override val mapOrigin = LatLng(0.0, 0.0)
    override val zoom = 3
    override val isSearchable = false

    override fun loadImage(url: String, options: BitmapFactory.Options): Single<Bitmap> {
        return PicassoBitmapSource(url, picasso, imagesPath, assets, options)
    }

    override fun loadMaps(): Observable<List<IndoorItem>> = Observable.just(emptyList())

    override fun loadPins(): Observable<List<MapPin>> = Observable.just(emptyList())

    override fun selectMap(map: IndoorItem) {}
}
