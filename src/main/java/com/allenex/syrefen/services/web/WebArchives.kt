package com.allenex.syrefen.services.web

import io.reactivex.Single
import java.io.File

interface WebArchives {
    /**
     * The directory holding the unpacked content of the current event's web archive for [url].
     * The archive is taken from the app's assets and unpacked on first use only.
     */
    fun unpacked(url: String): Single<File>
}
