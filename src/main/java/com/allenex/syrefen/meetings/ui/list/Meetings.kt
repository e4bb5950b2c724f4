/*
 * Declares the factory contract that builds the meetings list view for an event with its
 * navigators.
 */
package com.allenex.syrefen.meetings.ui.list

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigator

/** The profile's meetings in an event. */
interface Meetings {

    interface ViewFactory {
        fun create(context: Context, eventId: Long, navigator: MeetingsNavigator, authNavigator: AuthNavigator): View
    }
}
