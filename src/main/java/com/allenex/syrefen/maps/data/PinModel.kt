package com.allenex.syrefen.maps.data

import android.os.Parcel
import android.os.Parcelable

/** A pin of a map: its id and the floor (indoor map) it stands on. */
data class PinModel(val pinId: Long, val floorId: Long) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(pinId)
        dest.writeLong(floorId)
    }

    companion object CREATOR : Parcelable.Creator<PinModel> {
        override fun createFromParcel(source: Parcel) = PinModel(source.readLong(), source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<PinModel>(size)
    }
}
