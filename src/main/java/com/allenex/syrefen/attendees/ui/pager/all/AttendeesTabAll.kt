/*
 * Defines the pager tab that lists an event's attendees or speakers. Building its view wires an
 * `AttendeesView` to a presenter. That presenter is backed by `AttendeesModelAll` for the tab's
 * role and the shared selection router. An adapter sends item clicks and favorite toggles back to
 * the same presenter.
 */
package com.allenex.syrefen.attendees.ui.pager.all

import android.content.Context

import com.syrefen.pager.PagerTabTitleComponent
import com.syrefen.pager.TabItem
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.list.AttendeesAdapter
import com.allenex.syrefen.attendees.ui.pager.common.Attendees.Mode
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesPresenterImpl
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesView
import com.allenex.syrefen.attendees.ui.pager.common.PagerComponent
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.view.PlaceholderView

internal class AttendeesTabAll(

    private val eventId: Long,

    componentId: String,

    private val role: AttendeeRole,

    private val router: AttendeeSelectionListener,

    private val meetingsPresenter: MeetingAlarmView

) : PagerComponent(componentId) {

    /**
     * Both roles get the same attendees title string.
     */
    override fun getTitle(context: Context): TabItem.TitleSource =
        PagerTabTitleComponent(componentId, context.getString(R.string.attendees))

    /**
     * Each call creates a new view, presenter and model, so separate views share no presenter
     * state.
     */
    override fun createView(context: Context) = AttendeesView(context).apply {
        meetingsPresenter = this@AttendeesTabAll.meetingsPresenter

        val placeholder = PlaceholderView.Model(
            R.string.attendees_placeholder_title,
            R.string.attendees_placeholder_description,
            R.drawable.attendees_placeholder
        )

        // The adapter callbacks below read `presenter` when they are invoked, not when they are
        // created. They therefore reach the presenter assigned here.
        presenter = AttendeesPresenterImpl(Mode.DEFAULT, AttendeesModelAll(eventId, role), router, placeholder)

        val adapter = AttendeesAdapter(
            { presenter.onAttendeeClicked(it) },
            { attendee, favorite -> presenter.onAttendeeStatusChanged(attendee, favorite) }
        )

        // Every view built by this tab gets the same fixed view id.
        id = R.id.id_tab_attendees
        setContentView(R.layout.attendees_all_view)
        setAdapter(adapter)
    }
}
