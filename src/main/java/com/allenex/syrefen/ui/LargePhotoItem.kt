/*
 * Defines a parcelable screen key that builds the large photo screen. The key creates its view
 * from the title and image URL, with an image loader that reads from the "embedded_event/images"
 * asset folder and an ImageDownloader resolved through Koin.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.picasso.ImageDownloader
import com.allenex.syrefen.ui.layouts.EmbeddedImageLoader
import com.allenex.syrefen.ui.layouts.LargePhotoPresenter
import com.allenex.syrefen.ui.layouts.LargePhotoView
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * A key for a large photo screen.
 */
class LargePhotoItem(private val title: String, private val imageUrl: String) : ScreenKey, Parcelable, KoinComponent {
    override fun createView(context: Context): View {
        // Resolved from Koin on each createView call, not stored in the key, so only the title and
        // URL go into the parcel.
        val downloader = get<ImageDownloader>()
        val imageLoader = EmbeddedImageLoader(downloader, "embedded_event/images", context.assets, imageUrl)
        val presenter = LargePhotoPresenter(imageLoader)

        return LargePhotoView(context).apply {
            setTitle(title)
            setScreenName("Attendee: Large photo")
            setImageDownloader(get())
            setPresenter(presenter)
        }
    }

    /**
     * Returns 0 because the parcel holds only two strings and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order, title then imageUrl, must match the read order in createFromParcel.
        parcel.writeString(title)
        parcel.writeString(imageUrl)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<LargePhotoItem> =
                LargePhotoCreator()
    }

    class LargePhotoCreator : Parcelable.Creator<LargePhotoItem> {
        override fun createFromParcel(parcel: Parcel) =
                LargePhotoItem(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<LargePhotoItem>(size)
    }
}
