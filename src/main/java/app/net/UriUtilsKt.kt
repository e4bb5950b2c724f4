package app.net

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * Only a missing scheme is replaced, and existing schemes such as http are kept. A link that starts
 * with a host name ("example.com/page") keeps it as its host; the app's own paths ("attendee?id=5")
 * stay without one.
 */
fun Uri.withHttpsScheme() = if (scheme.isNullOrEmpty()) {
    if (authority.isNullOrEmpty() && pathSegments.firstOrNull()?.contains('.') == true) {
        Uri.parse("$HTTPS_SCHEME://$this")
    } else {
        buildUpon().scheme(HTTPS_SCHEME).build()
    }
} else {
    this
}

fun Uri.getMimeType(context: Context): String? {
    // content URIs ask their provider. Others are guessed from the lower-cased file extension,
    // giving null when unknown.
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(this)
    } else {
        MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(toString())
                                .toLowerCase(Locale.US))
    }
}

private const val HTTPS_SCHEME = "https"
