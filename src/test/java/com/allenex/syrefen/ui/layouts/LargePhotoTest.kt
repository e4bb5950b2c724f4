/*
 * Creates the large photo view from LargePhotoItem with a remote URL and checks that the bitmap it
 * shows equals the file with the same name shipped in assets under embedded_event/images. Native
 * graphics mode gives decoded bitmaps real pixels for sameAs to compare.
 */
package com.allenex.syrefen.ui.layouts

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import com.allenex.syrefen.ui.LargePhotoItem
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The large photo screen as its key builds it. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class LargePhotoTest {

    @Test
    fun showsThePhotoThatShipsWithTheApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val view = LargePhotoItem("Floor plan", "https://cdn.invalid/maps/floor-1.png").createView(context)
        activity.setContentView(view)

        // ImageButton is a subclass of ImageView, so buttons are excluded to reach the photo
        // itself.
        val photo = views(view).filterIsInstance<ImageView>().first { it !is android.widget.ImageButton }
        // The image is set asynchronously, so the test waits for a drawable.
        waitUntil { photo.drawable != null }
        val shipped = activity.assets.open("embedded_event/images/floor-1.png").use { android.graphics.BitmapFactory.decodeStream(it) }
        assertTrue((photo.drawable as BitmapDrawable).bitmap.sameAs(shipped))
    }
}
