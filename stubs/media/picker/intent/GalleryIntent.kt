// Stand-in for the media picker library (not served): the intent that picks an image from the gallery.
package media.picker.intent

import android.content.Context
import android.content.Intent

object GalleryIntent {

    @JvmStatic
    fun isAvailable(context: Context) = get().resolveActivity(context.packageManager) != null

    @JvmStatic
    fun get(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
}
