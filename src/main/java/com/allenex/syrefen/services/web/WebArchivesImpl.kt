package com.allenex.syrefen.services.web

import android.content.Context
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.unzip
import io.reactivex.Single
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the archives bundled under [archivesPath] in the assets (named by the MD5 of their URL),
 * per event and by version: the latest version found on disk is used, and older ones are removed
 * once it has been unpacked.
 */
class WebArchivesImpl(
    private val context: Context,
    private val events: CurrentEventStore,
    private val archivesPath: String
) : WebArchives {

    override fun unpacked(url: String): Single<File> = Single.fromCallable {
        val archive = ZipFile.fromUrl(context, events.getCurrentEventId(), url)
        val directory = archive.unpackedDirectory(context)
        if (!directory.exists()) {
            archive.openUnpacked(context, archivesPath).use { it.unzip(directory) }
            // unzip removes the directory again when the archive cannot be read
            if (!directory.exists()) throw FileNotFoundException("Unable to unpack $url")
            archive.deleteAllVersions(context)
        }
        directory
    }
}
