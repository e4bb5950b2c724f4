/*
 * Drives FileLogListener directly on a temporary folder. onLog writes lines into "<name>.log"
 * under the root given by the config, and collectLogs packs the written files into a zip. With
 * release set, a DEBUG line is dropped while an ERROR line is kept. When nothing has been written,
 * collectLogs leaves no zip file at all.
 */
package com.allenex.syrefen.logging.file

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipFile

class FileLogListenerTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Reads every entry fully inside use, because entry streams can only be read while the ZipFile
     * is open. The result maps each entry name to its text.
     */
    private fun zippedLogs(zip: File) = ZipFile(zip).use { file ->
        file.entries().toList().associate { it.name to file.getInputStream(it).reader().readText() }
    }

    @Test
    fun writesLogLinesAndCollectsThemAsZip() {
        val root = File(temp.root, "logs")
        val listener = FileLogListener(FileLogListener.Config("app", { root }, release = false))

        listener.onLog("Tag", Log.DEBUG, "hello", null)
        val zip = File(temp.root, "logs.zip")
        listener.collectLogs(zip)

        val logs = zippedLogs(zip)
        assertEquals(setOf("app.log"), logs.keys)
        assertTrue(logs.getValue("app.log").trimEnd().endsWith("D/Tag: hello"))
    }

    @Test
    fun releaseKeepsInfoAndAboveAndNoLogsGiveNoZip() {
        val root = File(temp.root, "logs")
        val listener = FileLogListener(FileLogListener.Config("app", { root }, release = true))
        val zip = File(temp.root, "logs.zip")

        listener.onLog("Tag", Log.DEBUG, "hidden", null)
        listener.collectLogs(zip)
        assertFalse(zip.exists())

        listener.onLog("Tag", Log.ERROR, "shown", IllegalStateException("boom"))
        listener.collectLogs(zip)
        val log = zippedLogs(zip).getValue("app.log")
        assertFalse(log.contains("hidden"))
        // The throwable's class and message follow the log line on the next line, so an exception
        // is written under the line it belongs to.
        assertTrue(log.contains("E/Tag: shown\njava.lang.IllegalStateException: boom"))
    }
}
