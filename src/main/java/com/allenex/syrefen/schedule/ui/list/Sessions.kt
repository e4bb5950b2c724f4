package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.view.View

/** A list of the sessions of one tag or one location. */
interface Sessions {

    /** What the list's entity id names. */
    enum class Type { TAG, LOCATION }

    interface ViewFactory {
        fun create(context: Context, eventId: Long, entityId: Long, type: Type, router: SessionsRouter): View
    }
}
