// Stand-in for the photo crop library (not served): what a crop keeps, and the crop itself.
package imaging.crypto.photo.crop

import android.graphics.Bitmap

class CropOptions {
    var aspectRatioX = 0
    var aspectRatioY = 0
    var maxWidth = 0
    var maxHeight = 0
    var freeStyleCrop = false
    var showGrid = false
    var format = Bitmap.CompressFormat.JPEG

    /**
     * The centre of [source] in the aspect ratio (the whole image when none is set), scaled down to
     * fit the maximum size (no limit where it is 0).
     */
    fun crop(source: Bitmap): Bitmap {
        var width = source.width
        var height = source.height
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if (width * aspectRatioY > height * aspectRatioX) width = height * aspectRatioX / aspectRatioY
            else height = width * aspectRatioY / aspectRatioX
        }
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val scale = minOf(if (maxWidth > 0) maxWidth.toFloat() / width else 1f,
                          if (maxHeight > 0) maxHeight.toFloat() / height else 1f)
        return if (scale >= 1f) cropped
        else Bitmap.createScaledBitmap(cropped, maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()), true)
    }
}
