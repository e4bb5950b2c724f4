package com.allenex.syrefen.attendees.ui.search

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole

/** Searching the open event's people by name. */
object AttendeesSearch {

    /** Who is searched for, and so which details tab a picked person opens on. */
    enum class Type { SPEAKER, ATTENDEE, CHAT_ATTENDEE, MEETING_ATTENDEE }

    /** Builds the search screen. */
    class ViewFactory {
        operator fun invoke(context: Context, role: AttendeeRole, type: Type, actions: SearchActions): View =
            AttendeesSearchView(context).apply { presenter = AttendeesSearchPresenter(AttendeesSearchModel(role), actions) }
    }
}
