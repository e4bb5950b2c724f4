// Stand-in for the photo crop library (not served): how a cropped image is written.
package imaging.crypto.photo.compress

import android.graphics.Bitmap
import java.io.File

class CompressOptions {
    /** Bitmap.compress's quality, 0 to 100. */
    var quality = 100
    var format = Bitmap.CompressFormat.JPEG

    /** Writes [bitmap] to [file] in the format and quality set. */
    fun compress(bitmap: Bitmap, file: File): File {
        file.outputStream().use { bitmap.compress(format, quality, it) }
        return file
    }
}
