package com.allenex.syrefen.services.update.assets

import android.content.Context
import android.util.DisplayMetrics
import com.allenex.syrefen.api.content.entities.EventSettings
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import org.koin.core.KoinComponent

/**
 * Loads the event's branding images: from the app's embedded event assets when the image ships
 * with the app, else from its address.
 */
object AssetImageLoader : KoinComponent {

    /** The app's embedded event images, the same folder the maps read ("assets.images.path"). */
    private val embeddedImages by lazy { requireNotNull(getKoin().getProperty<String>("assets.images.path")) }

    fun load(picasso: Picasso, context: Context, image: String): RequestCreator =
        picasso.load(embeddedUri(context, image) ?: image)

    fun loadImage(picasso: Picasso, context: Context, image: String): RequestCreator = load(picasso, context, image)

    fun loadIcon(picasso: Picasso, context: Context, icon: String): RequestCreator = load(picasso, context, icon)

    /** The background image of the branding for the screen's density, null when there is none. */
    fun imagePath(settings: EventSettings, context: Context): String? {
        val images = settings.branding?.background?.android ?: return null
        val density = context.resources.displayMetrics.densityDpi
        val byDensity = listOf(
            DisplayMetrics.DENSITY_MEDIUM to images.mdpi,
            DisplayMetrics.DENSITY_HIGH to images.hdpi,
            DisplayMetrics.DENSITY_XHIGH to images.xhdpi,
            DisplayMetrics.DENSITY_XXHIGH to images.xxhdpi,
            DisplayMetrics.DENSITY_XXXHIGH to images.xxxhdpi
        ).filter { it.second != null }
        // The smallest image that is at least as dense as the screen, else the densest one
        return (byDensity.firstOrNull { it.first >= density } ?: byDensity.lastOrNull())?.second
    }

    private fun embeddedUri(context: Context, image: String): String? {
        val name = image.substringAfterLast('/')
        val shipped = context.assets.list(embeddedImages)?.contains(name) ?: false
        return if (shipped) "file:///android_asset/$embeddedImages/$name" else null
    }
}
