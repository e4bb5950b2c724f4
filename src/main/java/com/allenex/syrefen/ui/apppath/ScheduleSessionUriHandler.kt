/*
 * Handles schedule links: the URI is parsed into an event id and sessions type pair, and
 * SessionRequestMapper drives navigation from there.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleSessionUriHandler(internal val context: Context) : BaseUriHandler(), KoinComponent {

    internal val events: Events.Manager by inject()

    /**
     * Needs a last segment of "schedule" plus a location or tag query, so "schedule?tag=x" matches
     * and a bare "schedule" does not.
     */
    override fun canHandle(uri: Uri) = super.canHandle(uri) && uri.pathSegments?.lastOrNull() == "schedule"
            && (uri.getQueryParameter("location") != null || uri.getQueryParameter("tag") != null)

    override fun handle(uri: Uri, arguments: Bundle?): Completable =
            Single.just(uri)
                    .map(SessionRequestParser(uri))
                    .flatMapCompletable(SessionRequestMapper(this))

    companion object
}
