/*
 * Builds view, dial, SMS, email and store intents, and starts browser, map and file-viewer
 * activities from a Context. Browser and map launches log a missing activity instead of throwing,
 * and the map launch falls back to an https search opened through openWebApp. openFile shares a
 * file via FileProvider before launching a viewer.
 */
package app.android

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import app.net.withHttpsScheme
import com.allenex.syrefen.logging.Log
import java.io.File

fun marketIntent(applicationId: String) = Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse("market://details?id=$applicationId"))

fun dialIntent(phone: String) = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))

fun smsIntent(phone: String) = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$phone"))

fun emailIntent(email: String) = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$email"))

fun Context.openWebApp(uri: Uri) {
    val view = Intent(Intent.ACTION_VIEW).setData(uri.withHttpsScheme())
    try {
        startActivity(view)
    } catch (e: ActivityNotFoundException) {
        Log.info(INTENT_TAG, "Unable to open Web Browser", e)
    }
}

/**
 * Null or empty links do nothing; others are parsed and opened by the Uri overload.
 */
fun Context.openWebApp(link: String?) {
    if (!link.isNullOrEmpty()) openWebApp(Uri.parse(link))
}

fun Context.openLocation(latitude: Double, longitude: Double, title: String?) {
    // For 1.5, 2.5 and title Hall the query is 1.5,2.5(Hall); a null title appears as (null).
    val location = Uri.parse("geo:0,0?q=$latitude,$longitude($title)")
    // setPackage limits the intent to the maps app, so without it installed startActivity throws
    // and the web search runs.
    val map = Intent(Intent.ACTION_VIEW, location).setPackage(GMAPS_PACKAGE)
    try {
        startActivity(map)
    } catch (e: ActivityNotFoundException) {
        // Fall back to the web version of Google Maps
        val uri = Uri.Builder()
                .scheme("https")
                .encodedAuthority("www.google.com")
                .encodedPath("maps/search/")
                .appendQueryParameter("api", "1")
                .appendQueryParameter("query", "$latitude,$longitude")
                .build()

        openWebApp(uri)
    }
}

fun viewLinkIntent(link: String) = Intent(Intent.ACTION_VIEW).setData(Uri.parse(link))

fun Context.isIntentSupported(intent: Intent): Boolean =
        intent.resolveActivity(packageManager) != null

fun Context.openFile(file: File, authority: String, mimeType: String): Boolean {
    val uri = FileProvider.getUriForFile(this, authority, file)
    val openFile = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setDataAndType(uri, mimeType)
            .addFlags(GRANT_FLAGS)

    // Only activities matching the default category are listed; an empty list means no viewer, and
    // the method returns false without starting anything.
    val viewers = packageManager.queryIntentActivities(openFile, PackageManager.MATCH_DEFAULT_ONLY)

    return if (viewers.isNotEmpty()) {
        // Each matching package is also granted read access to the URI directly.
        viewers.forEach { grantUriPermission(it.activityInfo.packageName, uri, GRANT_FLAGS) }
        startActivity(openFile)
        true
    } else {
        false
    }
}

private val GMAPS_PACKAGE = "com.google.android.apps.maps"
private val INTENT_TAG = "Intent"
private val GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
