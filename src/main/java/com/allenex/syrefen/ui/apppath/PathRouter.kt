/*
 * Routes an app path, passed in through logEvent, to the first registered UriHandler that accepts
 * it. The path is parsed into a URI and the handlers are asked in list order.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.os.Bundle
import com.allenex.syrefen.services.app.EventLogger
import io.reactivex.Completable
import io.reactivex.Single

class PathRouter(context: Context) : EventLogger {

    /**
     * Order matters because earlier handlers win, so the web handler, being last, only gets links
     * the three before it refuse.
     */
    private val handlers: ArrayList<UriHandler> = arrayListOf(
            AttendeeUriHandler(context),
            PollUriHandler(context),
            ScheduleSessionUriHandler(context),
            WebUriHandler(context)
    )

    override fun logEvent(path: String, arguments: Bundle?): Completable =
            Single.just(path)
                    .map(PathToUriMapper(path))
                    .flatMapCompletable { uri ->
                        handlers.forEach { handler -> if (handler.canHandle(uri)) return@flatMapCompletable handler.handle(uri, arguments) }
                        return@flatMapCompletable Completable.error(IllegalArgumentException("Path $path is not supported"))
                    }
}
