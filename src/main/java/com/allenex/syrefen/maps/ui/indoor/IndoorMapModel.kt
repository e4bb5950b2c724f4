package com.allenex.syrefen.maps.ui.indoor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapPin
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.Single

/** Indoor maps: the floors, the floor shown, its plan image and its pins. */
interface IndoorMapModel {
    /** Where the plans lie on the map. */
    val mapOrigin: LatLng
    val zoom: Int
    val isSearchable: Boolean

    fun loadImage(url: String, options: BitmapFactory.Options): Single<Bitmap>

    fun loadMaps(): Observable<List<IndoorItem>>

    /** The pins of the floor shown. */
    fun loadPins(): Observable<List<MapPin>>

    fun selectMap(map: IndoorItem)

    /** The floor shown, again after each selection. */
    fun currentMapStream(): Observable<IndoorItem>
}
