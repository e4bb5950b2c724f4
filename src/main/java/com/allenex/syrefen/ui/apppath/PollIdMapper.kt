package com.allenex.syrefen.ui.apppath

import android.net.Uri
import io.reactivex.functions.Function

/** The poll of a link: its "id" parameter; a missing or non-numeric id fails the link. */
class PollIdMapper : Function<Uri, Long> {
    override fun apply(uri: Uri): Long = uri.getQueryParameter("id")!!.toLong()
}
