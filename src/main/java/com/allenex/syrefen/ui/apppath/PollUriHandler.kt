/*
 * Opens a React poll screen for a link whose last path segment is "poll". The URI becomes a poll
 * id, the current event's settings are turned into PollSettings carrying that id, and a ReactKey
 * built from them is set on Flow on the main thread. If there is no current event, the chain
 * completes without navigating.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.ReactKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class PollUriHandler(private val context: Context): BaseUriHandler(), KoinComponent {

    private val events: Events.Manager by inject()

    override fun canHandle(uri: Uri) = super.canHandle(uri) && uri.pathSegments?.lastOrNull() == "poll"

    override fun handle(uri: Uri, arguments: Bundle?): Completable =
            Single.just(uri)
                    .map(PollIdMapper())
                    .flatMapCompletable { pollId ->
                        events.currentEventMaybe()
                                .flatMapSingle(PollWithIdMapper(pollId))
                                .flatMapCompletable {
                                    Completable.fromAction {
                                        // The event id comes from the poll settings, not from the
                                        // link.
                                        Flow.get(context).set(ReactKey(it.eventId, null,
                                                ReactComponent(arguments?.getString("title") ?: pollId.toString(),
                                                        it.componentName,
                                                        it.contentType,
                                                        it.viewType,
                                                        types = it.properties)))
                                    }.subscribeOn(AndroidSchedulers.mainThread())
                                }
                    }

    companion object
}
