package com.allenex.syrefen.services.web.page

import android.os.Parcel
import android.os.Parcelable

/**
 * The page a web screen opens: its [url] and the [title] shown above it, if any.
 */
data class WebPageParams(val url: String, val title: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebPageParams> {
            override fun createFromParcel(source: Parcel) = WebPageParams(source.readString().orEmpty(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<WebPageParams>(size)
        }
    }
}
