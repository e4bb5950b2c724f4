/*
 * Builds the view for an attendees pager from its pagerId, componentId and AttendeeRole, plus
 * collaborators for navigation, routing, attendee selection and meeting alarms.
 */
package com.allenex.syrefen.attendees.list

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

internal interface AttendeesTabFactory {

  fun createView(
    context: Context,
    pagerId: Long,
    componentId: String,
    role: AttendeeRole,
    navigationPresenter: NavigationPresenter,
    router: AttendeesRouter,
    attendeesRouter: AttendeeSelectionListener,
    meetingsPresenter: MeetingAlarmView
  ): View
}
