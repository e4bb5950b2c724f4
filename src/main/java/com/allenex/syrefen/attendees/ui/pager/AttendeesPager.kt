package com.allenex.syrefen.attendees.ui.pager

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.list.AttendeesRouter
import com.allenex.syrefen.attendees.list.AttendeesTabFactory
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

/** The attendees pager of one event and role: tabs all and favourites. */
internal object AttendeesPager {

    /** Builds the pager as AttendeesKey asks for it; [AttendeesTabFactory] makes the view. */
    class ViewFactory(private val tabs: AttendeesTabFactory) {

        fun createView(
            context: Context,
            eventId: Long,
            componentId: String,
            role: AttendeeRole,
            badgeWidget: NavigationPresenter,
            searchRouter: AttendeesRouter,
            tabRouter: AttendeeSelectionListener,
            meetingsPresenter: MeetingAlarmView
        ): View = tabs.createView(context, eventId, componentId, role, badgeWidget, searchRouter, tabRouter, meetingsPresenter)
    }
}
