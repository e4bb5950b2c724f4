/*
 * Context extensions that wrap the secure ANDROID_ID in DeviceId, format the installed package's
 * version, and derive a context whose resources resolve for a given locale.
 */
package app.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

@SuppressLint("HardwareIds")
fun Context.deviceId(): DeviceId =
        DeviceId(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))

fun Context.appVersion(): String {
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    // For versionName 2.1 and long version code 40 the result is "2.1 (40)".
    return packageInfo.versionName + " (" + PackageInfoCompat.getLongVersionCode(packageInfo) + ")"
}

fun Context.createLocalizedContext(locale: Locale): Context {
    // Work on a copy so the current resources keep their configuration
    val conf = Configuration(resources.configuration)
    conf.setLocale(locale)
    return createConfigurationContext(conf)
}
