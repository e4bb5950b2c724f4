/*
 * Keeps versioned copies of an event's archive under the app's private files directory. fromUrl
 * names the archive after the MD5 hex of its URL and takes the highest version found among files
 * with that prefix. versionDirectory builds the "<name>-<version>" path, and openUnpacked fills it
 * from the assets on first use. nextVersion and listOlderVersions make copies that differ only in
 * version, and deleteAllVersions uses the latter to remove older copies. Each path method goes
 * through eventDir, which creates the event directory whenever it is called.
 */
package com.allenex.syrefen.services.web

import android.content.Context
import java.io.File
import java.io.FilenameFilter
import java.io.InputStream
import java.util.Locale
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.sink
import okio.source

internal data class ZipFile(private val eventId: Long, val name: String, private val version: Int) {

    companion object {

        private class PrefixFileFilter(private val prefix: String) : FilenameFilter {

            override fun accept(dir: File, name: String) = name.startsWith(prefix)
        }

        fun fromUrl(context: Context, eventId: Long, url: String): ZipFile {
            // MD5 gives a 32-character lowercase hex name, so any URL maps to a fixed-length name
            // without path separators.
            val name = url.encodeUtf8().md5().hex()
            val version = latestVersion(eventDir(context, eventId).listFiles(PrefixFileFilter(name)))

            return ZipFile(eventId, name, version)
        }

        fun latestVersion(files: Array<File>?): Int {
            // Takes the text after the last dash as the version: "abc-3" gives 3, while
            // "abc-3-unpacked" gives "unpacked", which fails toIntOrNull and is dropped.
            val versions = files?.mapNotNull { it.name.split("-".toRegex()).dropLastWhile { it.isEmpty() }.lastOrNull()?.toIntOrNull() }

            // A missing listing or no numbered files both yield version 0.
            return versions?.maxOrNull() ?: 0
        }

        private fun eventDir(context: Context, eventId: Long): File {
            val file = File(context.filesDir, String.format(Locale.US, "event-zip-content-%s", eventId)).also {
                // A plain file at this path would block mkdirs, so it is removed first.
                if (it.exists() && it.isFile) {
                    it.delete()
                }

                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            return file
        }
    }

    fun deleteAllVersions(context: Context) {
        // Lists every entry in the event directory, not just this name's prefix; copies keep this
        // name and take each parsed version below the current one.
        listOlderVersions(eventDir(context, eventId).listFiles(AllFilesFilter)).forEach {
            it.versionDirectory(context).deleteRecursively()
            it.unpackedDirectory(context).deleteRecursively()
        }
    }

    fun versionDirectory(context: Context) = File(eventDir(context, eventId), "$name-$version")

    fun unpackedDirectory(context: Context) = File(eventDir(context, eventId),
                                                   String.format(Locale.US, "%s-unpacked", versionDirectory(context).name))

    /**
     * Despite the name, versionDirectory is the copied archive file itself, and the stream reads
     * it.
     */
    fun openUnpacked(context: Context, eventArchivesPath: String): InputStream = versionDirectory(context).apply {

        // Copy the archive out of the assets on first use
        if (!exists()) {
            val assetStream = context.assets.open("$eventArchivesPath/${this@ZipFile.name}")

            assetStream.source().use { source ->
                sink().buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
        }

    }.inputStream()

    fun nextVersion() = copy(version = version + 1)

    /**
     * Same parsing as latestVersion; with version 3 and files "x-1" and "x-3", only version 1 is
     * returned.
     */
    fun listOlderVersions(files: Array<File>?) =
        files?.mapNotNull { it.name.split("-".toRegex()).dropLastWhile { it.isEmpty() }.lastOrNull()?.toIntOrNull() }
            ?.filter { it < version }
            ?.map { copy(version = it) } ?: emptyList()
}
