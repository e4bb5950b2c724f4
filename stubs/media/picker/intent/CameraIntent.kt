// Stand-in for the media picker library (not served): the camera capture intent.
package media.picker.intent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object CameraIntent {

    /** How the camera app is asked to store the photo. */
    class Options {
        var quality = 100
        var format = Bitmap.CompressFormat.JPEG
    }

    @JvmStatic
    fun isAvailable(context: Context) =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(context.packageManager) != null

    /** Asks the camera app to write the photo to [output]. */
    @JvmStatic
    fun get(output: Uri, options: Options = Options()): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .putExtra("outputFormat", options.format.name)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
