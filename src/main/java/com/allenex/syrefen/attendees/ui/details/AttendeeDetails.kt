/*
 * Declares the contract for building a person's details screen. Callers pass the event, the
 * person, their role, the tab to open on, and the routers and favourites interactor that the tabs
 * act through.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.services.favorites.AttendeeFavoritesInteractor
import com.allenex.syrefen.ui.attendees.AttendeeActionsRouter
import com.allenex.syrefen.ui.attendees.AttendeeNavigationRouter

/** An attendee's details screen, opened on one of its tabs. */
interface AttendeeDetails {

    /**
     * Implemented by `AttendeeDetailsFactory`, which the attendees Koin module binds to this type.
     */
    interface ViewFactory {
        /**
         * Returns the whole screen as one view. `selectedTab` only picks the tab shown first.
         */
        operator fun invoke(
            context: Context,
            eventId: Long,
            attendeeId: Long,
            attendeeName: String?,
            role: AttendeeRole,
            selectedTab: AttendeeDetailsTab.Type,
            navigation: AttendeeNavigationRouter,
            router: DetailsRouter,
            actions: AttendeeActionsRouter,
            favorites: AttendeeFavoritesInteractor
        ): View
    }
}
