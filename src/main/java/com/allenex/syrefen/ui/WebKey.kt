/*
 * Opens one web page as a key whose view is a WebPageView, built with a WebNavigator over the same
 * context. The parcel holds only the nested WebPageParams, written with writeParcelable and read
 * back with that class's loader. The !! turns missing params into a NullPointerException.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.web.WebPageView

/**
 * The screen of one web page; keys for the same page are equal.
 */
data class WebKey(val params: WebPageParams) : ScreenKey, Parcelable {

    override fun createView(context: Context) = WebPageView(context, params, WebNavigator(context))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(params, flags)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebKey> {
            override fun createFromParcel(source: Parcel) =
                    WebKey(source.readParcelable<WebPageParams>(WebPageParams::class.java.classLoader)!!)
            override fun newArray(size: Int) = arrayOfNulls<WebKey>(size)
        }
    }
}
