/*
 * Gathers device facts for feedback reports. It checks for emulators and root using build
 * properties and fixed file paths, and it reports total RAM, free RAM, and total and free space on
 * the data partition. Total RAM comes from /proc/meminfo through the private readKeyValue and
 * parseMemSize helpers. Read or parse failures are logged and become 0 instead of throwing.
 */
package com.syrefen.feedback

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.allenex.syrefen.logging.Log
import java.io.File
import java.util.Locale

fun isRooted(context: Context) = !isEmulator(context) && (Build.TAGS.orEmpty().contains("test-keys")
        || File("/system/xbin/su").exists()) || File("/system/app/Superuser.apk").exists()

/**
 * A null ANDROID_ID also counts as an emulator, alongside the two SDK product names.
 */
@SuppressLint("HardwareIds")
fun isEmulator(context: Context) = Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk"
        || Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) == null

/**
 * The result is in bytes. A MemTotal of "8000000 kB" becomes 8000000 × 1024 = 8192000000. A
 * missing key, an unknown unit or a non-numeric number yields 0.
 */
fun getTotalRam() = readKeyValue(File("/proc/meminfo"), "MemTotal")?.let {
    val s = it.uppercase(Locale.US)
    try {
        when {
            s.contains("KB") -> s.parseMemSize("KB", 1024)
            s.contains("MB") -> s.parseMemSize("MB", 1024 * 1024)
            s.contains("GB") -> s.parseMemSize("GB", 1024 * 1024 * 1024)
            else -> {
                Log.warn("Feedback", "Unexpected meminfo format while computing RAM: $s", null)
                0L
            }
        }
    } catch (error: NumberFormatException) {
        Log.warn("Feedback", "Unexpected meminfo format while computing RAM: $s", null)
        0L
    }
} ?: 0L

/**
 * If the activity manager is unavailable, info is returned without being filled.
 */
fun getFreeRam(context: Context): Long {
    val info = ActivityManager.MemoryInfo()
    ContextCompat.getSystemService(context, ActivityManager::class.java)?.getMemoryInfo(info)
    return info.availMem
}

/**
 * Returns gigabytes (2^30 bytes) as a two-decimal string in the default locale, so the decimal
 * separator may be a comma.
 */
fun getDiskTotal() = with(StatFs(Environment.getDataDirectory().path)) {
    "%.2f".format(Locale.getDefault(), blockSizeLong * blockCountLong / 1073741824f)
}

fun getDiskFree() = with(StatFs(Environment.getDataDirectory().path)) {
    "%.2f".format(Locale.getDefault(), blockSizeLong * availableBlocksLong / 1073741824f)
}

/**
 * Splits each line once at the first colon and its surrounding whitespace. It returns the text
 * after the colon on the first line whose key matches exactly, or null if the file is absent or
 * reading throws.
 */
private fun readKeyValue(file: File, key: String) = if (file.exists()) {
    try {
        file.useLines {
            val regex = "\\s*:\\s*".toRegex()
            it.map { regex.split(it, 2) }
                .find { it.size > 1 && it[0] == key }
                ?.get(1)
        }
    } catch (error: Exception) {
        Log.error("Feedback", "Error parsing $file", error)
        null
    }
} else {
    null
}

private fun String.parseMemSize(
    suffix: String,
    multiplier: Int
) = substringBefore(suffix).trim().toLong() * multiplier
