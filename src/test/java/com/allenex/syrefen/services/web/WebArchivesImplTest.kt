/*
 * Checks WebArchivesImpl.unpacked for a URL that has two versions of its zip in the current
 * event's folder. The higher version is unpacked into a folder named after that zip plus
 * "-unpacked", and the older zip is deleted. A second call leaves the unpacked files as they are.
 * Zip names are the md5 hex of the URL, a dash and the version.
 */
package com.allenex.syrefen.services.web

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.SharedPreferencesStore
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class WebArchivesImplTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun File.writeZip(text: String) = ZipOutputStream(outputStream()).use {
        it.putNextEntry(ZipEntry("web/index.html"))
        it.write(text.toByteArray())
    }

    @Test
    fun unpacksTheLatestVersionOnceAndDropsOlderOnes() {
        val url = "https://example.org/page.zip"
        val name = url.encodeUtf8().md5().hex()
        // Event 7 is current, so the archives are looked up in "event-zip-content-7" under
        // filesDir.
        val events = PreferenceEventStore(SharedPreferencesStore(context, "test")).apply { setCurrentEventId(7) }
        val eventDir = File(context.filesDir, "event-zip-content-7").apply { mkdirs() }
        File(eventDir, "$name-1").writeZip("old")
        File(eventDir, "$name-2").writeZip("new")
        val archives = WebArchivesImpl(context, events, "archives")

        val unpacked = archives.unpacked(url).blockingGet()
        val page = File(unpacked, "web/index.html")
        assertEquals(File(eventDir, "$name-2-unpacked"), unpacked)
        assertEquals("new", page.readText())
        assertFalse(File(eventDir, "$name-1").exists())

        // The edit survives the second call, so an existing unpacked folder is not unpacked again.
        page.writeText("edited")
        archives.unpacked(url).blockingGet()
        assertEquals("edited", page.readText())
    }
}
