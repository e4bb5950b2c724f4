package com.allenex.syrefen.ui.layouts

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.allenex.syrefen.services.picasso.ImageDownloader
import com.allenex.syrefen.services.picasso.PicassoBitmapSource
import io.reactivex.Single

/** The image at [url]: from the app's assets folder [imagesPath] when it ships there, else downloaded. */
class EmbeddedImageLoader(
    private val downloader: ImageDownloader,
    private val imagesPath: String,
    private val assets: AssetManager,
    private val url: String
) {
    fun load(): Single<Bitmap> = PicassoBitmapSource(url, downloader, imagesPath, assets, BitmapFactory.Options())
}
