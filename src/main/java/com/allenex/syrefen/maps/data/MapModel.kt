package com.allenex.syrefen.maps.data

import android.os.Parcel
import android.os.Parcelable

/** The map (indoor map id) a location is drawn on, and the location on it. */
data class MapModel(val mapId: Long, val locationId: Long) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mapId)
        dest.writeLong(locationId)
    }

    companion object CREATOR : Parcelable.Creator<MapModel> {
        override fun createFromParcel(source: Parcel) = MapModel(source.readLong(), source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<MapModel>(size)
    }
}
