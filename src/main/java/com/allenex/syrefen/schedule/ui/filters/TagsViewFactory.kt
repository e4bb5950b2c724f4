package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.view.View

/** Builds the schedule's tag selection; canSkip lets the user leave without choosing. */
interface TagsViewFactory {
    fun createView(context: Context, eventId: Long, canSkip: Boolean, router: TagsRouter): View
}
