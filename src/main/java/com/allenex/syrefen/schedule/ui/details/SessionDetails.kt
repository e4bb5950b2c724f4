/*
 * Contract for building a session's details screen: the caller passes the session id, a
 * provisional title and its collaborators, and gets back a View.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession

/** A session's details screen. */
interface SessionDetails {

    interface ViewFactory {
        fun create(
            context: Context,
            sessionId: Long,
            title: String,
            actions: DetailsActionsFactory,
            auth: AuthServiceProvider,
            favorites: FavoriteEntityInteractorSession
        ): View
    }
}
