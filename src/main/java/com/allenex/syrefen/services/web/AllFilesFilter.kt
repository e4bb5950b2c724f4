/*
 * Accepts every file name, since any string starts with itself.
 */
package com.allenex.syrefen.services.web

import java.io.File
import java.io.FilenameFilter

// Matches every file name
internal object AllFilesFilter : FilenameFilter {

    override fun accept(dir: File, name: String) = name.startsWith(name)
}
