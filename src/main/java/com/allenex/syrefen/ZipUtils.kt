/*
 * Packs files into a flat zip archive and extracts a zip stream into a directory. zip writes each
 * file under its bare name and replaces any existing archive at the target path. unzip creates the
 * target directory, writes directory and file entries below it, and deletes the whole directory if
 * anything throws.
 */
package com.allenex.syrefen

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

fun Array<File>.zip(outputPath: String) {
    // An empty array leaves any existing file at outputPath untouched.
    if (isEmpty()) return

    val output = File(outputPath)
    if (output.exists()) {
        output.delete()
    }

    ZipOutputStream(BufferedOutputStream(FileOutputStream(output), 8192)).use { zos ->
        for (file in this) {
            // Only the file name is used, so folder paths are dropped and every entry sits at the
            // archive root.
            val anEntry = ZipEntry(file.name)
            zos.putNextEntry(anEntry)
            BufferedInputStream(FileInputStream(file), 8192).use {
                it.copyTo(zos)
            }
            (zos.closeEntry())
        }
    }
}

fun InputStream.unzip(outputDir: File) {
    try {
        if (!outputDir.exists()) outputDir.mkdirs()
        ZipInputStream(if (this is BufferedInputStream) this else BufferedInputStream(this, 8192)).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val file = File(outputDir, entry.name)
                // Entries whose names would place them outside outputDir are skipped
                if (file.canonicalPath.startsWith(outputDir.canonicalPath + File.separator)) {
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        BufferedOutputStream(FileOutputStream(file), 8192).use {
                            zis.copyTo(it)
                        }
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    } catch (e: Throwable) {
        // Cleanup removes outputDir entirely, including files that were there before extraction.
        outputDir.deleteRecursively()
    }
}
