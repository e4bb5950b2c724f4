package com.allenex.syrefen.services.picasso

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import io.reactivex.SingleObserver
import java.io.IOException

/**
 * The image at [url] as a bitmap: decoded with [options] from the app's assets folder [imagesPath]
 * when the image (by its file name) ships with the app, else downloaded. Work runs on the
 * subscribing thread.
 */
class PicassoBitmapSource(
    private val url: String,
    private val picasso: ImageDownloader,
    private val imagesPath: String,
    private val assets: AssetManager,
    private val options: BitmapFactory.Options
) : Single<Bitmap>() {

    override fun subscribeActual(observer: SingleObserver<in Bitmap>) {
        fromCallable { embedded() ?: picasso.load(url).get() }.subscribe(observer)
    }

    private fun embedded(): Bitmap? {
        val name = url.substringAfterLast('/')
        if (assets.list(imagesPath)?.contains(name) != true) return null
        return assets.open("$imagesPath/$name").use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("Cannot decode $imagesPath/$name")
    }
}
