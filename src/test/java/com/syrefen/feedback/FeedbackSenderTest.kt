/*
 * Checks that FeedbackSender turns a log file and extra key-values into a mail intent. One line is
 * logged through FileLogListener, then send runs in a coroutine while the test idles the main
 * looper, and the started activity is inspected. The intent must be ACTION_SEND_MULTIPLE to the
 * given recipient, with logs.zip and info.txt attached in that order. info.txt must end with the
 * extra map written as JSON.
 */
package com.syrefen.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import com.allenex.syrefen.logging.file.FileLogListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackSenderTest {
    @Test
    fun sendOpensAMailWithDeviceInfoAndLogs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Log files go under the activity's external cache, in a logs directory.
        val logs = FileLogListener(FileLogListener.Config("syrefen", { File(activity.externalCacheDir, "logs") }, false))
        logs.onLog("Tag", Log.INFO, "a line", null)

        // send runs apart from the test thread, which keeps idling the main looper below, so
        // anything send posts there gets run.
        val sending = GlobalScope.async {
            FeedbackSender(logs, mapOf("event" to "7")).send(activity, Feedback("help@example.org", "Feedback"))
        }
        // The loop idles until the coroutine completes, and await then rethrows any failure from
        // send.
        while (!sending.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        runBlocking { sending.await() }

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals(listOf("help@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(
            listOf("logs.zip", "info.txt"),
            mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment }
        )
        // The info file sits in the external cache's feedback directory, and its JSON closes with
        // the extra entry.
        assertTrue(File(activity.externalCacheDir, "feedback/info.txt").readText().endsWith("\"event\":\"7\"}"))
    }
}
