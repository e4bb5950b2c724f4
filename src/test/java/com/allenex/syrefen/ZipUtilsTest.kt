/*
 * Tests the zip and unzip extensions with files in a temporary folder and archives built in
 * memory. The cases are a round trip, folders made for nested entries, entries whose path climbs
 * out of the target skipped, and a cut archive leaving no target folder. The archive helper writes
 * each name and text pair as one entry, with no separate folder entries.
 */
package com.allenex.syrefen

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun archive(vararg entries: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zos ->
            for ((name, text) in entries) {
                zos.putNextEntry(ZipEntry(name))
                zos.write(text.toByteArray())
                zos.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    @Test
    fun zipThenUnzipGivesTheFilesBack() {
        val a = tmp.newFile("a.txt").apply { writeText("alpha") }
        val b = tmp.newFile("b.txt").apply { writeText("beta") }
        val zip = File(tmp.root, "out.zip")
        arrayOf(a, b).zip(zip.path)

        val out = File(tmp.root, "out")
        zip.inputStream().unzip(out)
        assertEquals("alpha", File(out, "a.txt").readText())
        assertEquals("beta", File(out, "b.txt").readText())
    }

    @Test
    fun unzipCreatesFoldersThatHaveNoEntryOfTheirOwn() {
        val out = File(tmp.root, "web")
        ByteArrayInputStream(archive("site/css/main.css" to "body{}", "index.html" to "<p>")).unzip(out)
        assertEquals("body{}", File(out, "site/css/main.css").readText())
        assertEquals("<p>", File(out, "index.html").readText())
    }

    @Test
    fun unzipSkipsEntriesOutsideTheFolder() {
        val out = File(tmp.root, "safe")
        // The target is tmp/safe, so ../evil.txt would land at tmp/evil.txt, which the first
        // assertion checks is absent.
        ByteArrayInputStream(archive("../evil.txt" to "x", "ok.txt" to "y")).unzip(out)
        assertFalse(File(tmp.root, "evil.txt").exists())
        assertEquals("y", File(out, "ok.txt").readText())
    }

    @Test
    fun aBrokenArchiveLeavesNoFolder() {
        val out = File(tmp.root, "broken")
        val bytes = archive("big.txt" to "z".repeat(10_000))
        // Keeping half the bytes leaves the archive incomplete; the test requires that no output
        // folder remains afterwards.
        ByteArrayInputStream(bytes.copyOf(bytes.size / 2)).unzip(out)
        assertFalse(out.exists())
    }
}
