/*
 * A Parcelable holder of the country picker's filter text: it writes the query as its only parcel
 * field and reads it back, with a null turning into an empty query.
 */
package com.allenex.syrefen.country.ui.picker

import android.os.Parcel
import android.os.Parcelable

/** The country picker's filter, kept with its key. */
class CountryCodeState(var query: String = "") : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(query)

    companion object CREATOR : Parcelable.Creator<CountryCodeState> {
        override fun createFromParcel(source: Parcel) = CountryCodeState(source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<CountryCodeState>(size)
    }
}
