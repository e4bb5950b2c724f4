/*
 * Builds a feedback email with diagnostic attachments. send creates a log archive and a JSON info
 * file concurrently on the Default dispatcher, both in a "feedback" folder under the external
 * cache directory. It then switches to the main thread to open a mail app with the Feedback's
 * address and subject. The info file combines this file's device statistics with the properties
 * map given to the constructor.
 */
package com.syrefen.feedback

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.android.appVersion
import app.net.isNetworkConnected
import com.syrefen.view.screenSize
import com.google.gson.stream.JsonWriter
import com.allenex.syrefen.logging.collector.LogCollector
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FeedbackSender(
    private val logger: LogCollector,
    private val properties: Map<String, String>
) {
    /**
     * The log archive is attached only if the file exists after the collector has run; the info
     * file is always attached. If external storage is unavailable, getFeedbackDir throws, and the
     * error surfaces through await, so send fails. The local properties here shadows the
     * constructor map only inside this method.
     */
    suspend fun send(context: Context, feedback: Feedback) = withContext(Dispatchers.Default) {
        val logs = async { zipLogs(context) }
        val properties = async { writeInfoFile(context) }
        val files = arrayOf(
            logs.await().takeIf { it.exists() },
            properties.await()
        ).filterNotNull().toTypedArray()

        withContext(Dispatchers.Main) {
            context.openMailApp(
                address = feedback.address,
                subject = feedback.subject,
                authority = context.packageName + ".feedback",
                attachments = *files
            )
        }
    }

    /**
     * Despite the .txt name, the content is one JSON object whose values are all strings. The
     * constructor's properties are appended after the built-in entries.
     */
    private fun writeInfoFile(context: Context) =
        File(context.getFeedbackDir(), INFO_FILE_NAME).also {
            JsonWriter(it.outputStream().bufferedWriter()).use {
                it.beginObject()
                it.name(DATE).value(
                    DateFormat.getDateTimeInstance(
                        DateFormat.LONG, DateFormat.LONG, Locale.getDefault()
                    ).format(Date()))
                it.name(PACKAGE).value(context.packageName)
                it.name(APP_VERSION).value(context.appVersion())
                it.name(ANDROID_VERSION).value(Build.VERSION.RELEASE)
                it.name(ANDROID_BUILD_ID).value(Build.DISPLAY)
                // Integer division by MB drops the remainder, so 3221225472 bytes is written as
                // "3072 MB".
                it.name(RAM_TOTAL).value("${getTotalRam() / MB} MB")
                it.name(RAM_FREE).value("${getFreeRam(context) / MB} MB")
                it.name(DISK_TOTAL).value(getDiskTotal() + " GB")
                it.name(DISK_FREE).value(getDiskFree() + " GB")
                it.name(DEVICE_MODEL).value("${Build.MANUFACTURER} ${Build.MODEL}")
                it.name(HARDWARE).value(Build.HARDWARE)
                it.name(IS_ROOTED).value(isRooted(context).toString())
                it.name(HAS_NETWORK).value(
                    ContextCompat.getSystemService(context, ConnectivityManager::class.java)
                        .isNetworkConnected().toString()
                )
                // Written as width and height, for example "1080 x 2400".
                val size = context.screenSize()
                it.name(SCREEN_SIZE).value("${size.x} x ${size.y}")
                it.name(LOCALE).value(Locale.getDefault().toString())

                properties.forEach { (key, value) ->
                    it.name(key).value(value)
                }

                it.endObject()
            }
        }

    /**
     * Whether send attaches logs.zip depends only on whether the collector leaves a file at this
     * path.
     */
    private fun zipLogs(context: Context) = File(context.getFeedbackDir(), LOGS_ZIP_FILE)
        .also { logger.collectLogs(it) }

    /**
     * Creates the folder when needed; mkdirs returns false if the folder already exists, and that
     * result is ignored.
     */
    private fun Context.getFeedbackDir() = File(
        externalCacheDir ?: error("External storage is not available"),
        "feedback"
    ).also { it.mkdirs() }

    private companion object {
        const val INFO_FILE_NAME = "info.txt"
        const val LOGS_ZIP_FILE = "logs.zip"

        const val DATE = "date"
        const val PACKAGE = "packageName"
        const val APP_VERSION = "appVersion"
        const val ANDROID_VERSION = "androidVersion"
        const val ANDROID_BUILD_ID = "androidBuildId"
        const val RAM_TOTAL = "ramTotal"
        const val DISK_TOTAL = "diskTotal"
        const val RAM_FREE = "ramFree"
        const val DISK_FREE = "diskFree"
        const val DEVICE_MODEL = "deviceModel"
        const val HARDWARE = "hardware"
        const val IS_ROOTED = "isRooted"
        const val HAS_NETWORK = "hasNetwork"
        const val SCREEN_SIZE = "screenSize"
        const val LOCALE = "locale"

        /**
         * A Long, so RAM byte counts are divided in Long arithmetic.
         */
        const val MB = 1024 * 1024L
    }
}
