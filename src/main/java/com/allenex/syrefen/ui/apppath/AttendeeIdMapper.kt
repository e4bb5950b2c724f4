package com.allenex.syrefen.ui.apppath

import android.net.Uri
import io.reactivex.functions.Function

/** The attendee of a link: its "id" parameter; a missing or non-numeric id fails the link. */
class AttendeeIdMapper : Function<Uri, Long> {
    override fun apply(uri: Uri): Long = uri.getQueryParameter("id")!!.toLong()
}
