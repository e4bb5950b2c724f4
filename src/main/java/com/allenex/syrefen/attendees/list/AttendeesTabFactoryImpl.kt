/*
 * Creates an AttendeesPagerView, gives it an AttendeesTabPresenter whose model holds the pager id,
 * component id and role, and then sets the navigation presenter on it.
 */
package com.allenex.syrefen.attendees.list

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

internal class AttendeesTabFactoryImpl : AttendeesTabFactory {
  override fun createView(
    context: Context,
    pagerId: Long,
    componentId: String,
    role: AttendeeRole,
    navigationPresenter: NavigationPresenter,
    router: AttendeesRouter,
    attendeesRouter: AttendeeSelectionListener,
    meetingsPresenter: MeetingAlarmView
  ): AttendeesPagerView =
    AttendeesPagerView(context).also {
      // The presenter must be assigned before the user can press search, because the toolbar
      // listener calls presenter when clicked.
      it.presenter = AttendeesTabPresenter(
        context,
        AttendeesTabModel(
          pagerId,
          componentId,
          role
        ),
        router,
        attendeesRouter,
        meetingsPresenter
      )
      // The navigation presenter goes to the view itself, not to the tab presenter.
      it.setNavigationPresenter(navigationPresenter)
    }
}
