package com.allenex.syrefen.ui.apppath

import android.net.Uri
import android.os.Bundle
import io.reactivex.Completable

/** One kind of deep link: whether it takes a link, and opening it. */
interface UriHandler {
    fun canHandle(uri: Uri): Boolean

    fun handle(uri: Uri, arguments: Bundle?): Completable
}
