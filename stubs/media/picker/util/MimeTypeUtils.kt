// Stand-in for the media picker library (not served): the mime type of a picked file.
package media.picker.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

object MimeTypeUtils {

    /** The content provider's type of a content URI, else the type its file extension stands for. */
    @JvmStatic
    fun getMimeType(uri: Uri, context: Context): String? =
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) context.contentResolver.getType(uri)
            else MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase())
}
