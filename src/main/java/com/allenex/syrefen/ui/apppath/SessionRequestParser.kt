package com.allenex.syrefen.ui.apppath

import android.net.Uri
import com.allenex.syrefen.schedule.ui.list.Sessions
import io.reactivex.functions.Function

/**
 * The sessions a schedule link asks for: those of the "location" parameter's place, else of the
 * "tag" parameter's tag, as (id, type).
 */
class SessionRequestParser(private val uri: Uri) : Function<Uri, Pair<Long, Sessions.Type>> {
    override fun apply(t: Uri): Pair<Long, Sessions.Type> =
            uri.getQueryParameter("location")?.let { it.toLong() to Sessions.Type.LOCATION }
                    ?: uri.getQueryParameter("tag")!!.toLong() to Sessions.Type.TAG
}
