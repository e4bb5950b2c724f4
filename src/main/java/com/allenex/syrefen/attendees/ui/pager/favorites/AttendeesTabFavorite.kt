/*
 * Declares the pager tab that lists favorite attendees or speakers for one meeting. createView
 * builds an AttendeesView whose presenter runs in FAVORITES mode over a new
 * AttendeesModelFavorite. It also attaches an adapter whose click and check callbacks route back
 * into that presenter. The title and placeholder come from fixed resources.
 */
package com.allenex.syrefen.attendees.ui.pager.favorites

import android.content.Context
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabItem
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.list.AttendeesAdapter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.attendees.ui.pager.common.Attendees
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesPresenterImpl
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesView
import com.allenex.syrefen.attendees.ui.pager.common.PagerComponent
import com.allenex.syrefen.meetings.ui.MeetingAlarmView
import com.allenex.syrefen.ui.common.view.PlaceholderView

internal class AttendeesTabFavorite(
        componentId: String,
        private val modelId: Long,
        private val role: AttendeeRole,
        private val router: AttendeeSelectionListener,
        private val meetingsPresenter: MeetingAlarmView)
    : PagerComponent(componentId) {

    override
    fun getTitle(applicationContext: Context): TabItem.TitleSource =
            StaticTitleSource(applicationContext.getString(R.string.attendees_favorites))

    override
    fun createView(applicationContext: Context): AttendeesView {
        val view = AttendeesView(applicationContext)
        // This placeholder model is given to the presenter together with the data source.
        val placeholder = PlaceholderView.Model(
                title = R.string.attendees_favorites_placeholder_title,
                description = R.string.attendees_favorites_placeholder_description,
                icon = R.drawable.attendees_placeholder)

        // Both presenters are set before the adapter is made. The adapter lambdas read
        // view.presenter only when invoked, so they use whatever presenter the view holds at that
        // moment.
        view.meetingsPresenter = meetingsPresenter
        // Each call creates its own model and presenter, so views created by separate calls share
        // no list or permission state.
        view.presenter = AttendeesPresenterImpl(Attendees.Mode.FAVORITES, AttendeesModelFavorite(modelId, role), router, placeholder)

        val adapter = AttendeesAdapter(
                onClick = { attendee -> view.presenter.onAttendeeClicked(attendee) },
                onCheck = { attendee, isFavorite -> view.presenter.onAttendeeStatusChanged(attendee, isFavorite) })

        // The id, the layout and the adapter are applied in that order to the same instance that
        // is returned.
        return view.apply {
            id = R.id.id_tab_favorite_attendees
            setContentView(R.layout.attendees_favorite_view)
            setAdapter(adapter)
        }
    }
}
