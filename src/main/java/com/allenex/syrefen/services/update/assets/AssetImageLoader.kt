package com.allenex.syrefen.services.update.assets

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.background
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import org.koin.core.KoinComponent

/**
 * Loads the images that event settings name: a web address from the server, any other path from
 * the images embedded in the app's assets (the "assets.images.path" setting).
 */
object AssetImageLoader : KoinComponent {

    /** The event's background image for the screen's density (else the largest there is), or null. */
    fun imagePath(settings: EventSettings, context: Context): String? {
        val images = settings.background ?: return null
        val density = context.resources.displayMetrics.densityDpi
        val byDensity = when {
            density <= DisplayMetrics.DENSITY_MEDIUM -> images.mdpi
            density <= DisplayMetrics.DENSITY_HIGH -> images.hdpi
            density <= DisplayMetrics.DENSITY_XHIGH -> images.xhdpi
            density <= DisplayMetrics.DENSITY_XXHIGH -> images.xxhdpi
            else -> images.xxxhdpi
        }
        return byDensity ?: listOfNotNull(images.mdpi, images.hdpi, images.xhdpi, images.xxhdpi, images.xxxhdpi).lastOrNull()
    }

    fun load(picasso: Picasso, context: Context, path: String): RequestCreator =
        if (Uri.parse(path).scheme != null) {
            picasso.load(path)
        } else {
            picasso.load("file:///android_asset/${getKoin().getProperty<String>("assets.images.path")}/$path")
        }

    fun loadIcon(picasso: Picasso, context: Context, path: String) = load(picasso, context, path)

    fun loadImage(picasso: Picasso, context: Context, path: String) = load(picasso, context, path)
}
