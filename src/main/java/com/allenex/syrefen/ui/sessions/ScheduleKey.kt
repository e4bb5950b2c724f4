/*
 * Defines the navigation key for one event's sessions pager. It builds the pager view through an
 * injected factory and hands it a private navigator that sends search and filter actions to other
 * keys. Equality, hashing and the parcel form all use eventId and componentId, so a key read back
 * from a parcel equals the one written. The filter action leads to the tags key, whose close leads
 * back here, and both rebuild the history with the menu beneath.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.view.pager.PagerViewFactory
import com.allenex.syrefen.schedule.view.pager.SessionsPagerRouter
import com.allenex.syrefen.services.badge.BadgeProvider
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ComponentKey
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.base.BaseLocationScreen
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import flow.Flow
import flow.History
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleKey(
    private val eventId: Long,
    override val componentId: String
): ScreenKey, ComponentKey, Parcelable, KoinComponent {

    /**
     * Resolved lazily from Koin on first access and never parceled, so only eventId and
     * componentId survive a save and restore.
     */
    private val viewFactory by inject<PagerViewFactory>()

    private val badges by inject<BadgeProvider>()

    override fun createView(context: Context): View {
        // The same navigator goes into two argument slots because it implements both FilterRouter
        // and SessionsPagerRouter.
        val navigator = ScheduleNavigator(context, eventId, componentId)

        return viewFactory.createView(
            context,
            eventId,
            componentId,
            navigator,
            SessionsListRouter(context),
            navigator,
            BadgeWidget(context, badgeVisibility(badges))
        )
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = this === other ||
            other is ScheduleKey &&
            other.eventId == eventId &&
            other.componentId == componentId

    /**
     * For eventId 2 this gives 2 * 31 + componentId.hashCode(), which matches equals by using the
     * same two fields.
     */
    override fun hashCode() = eventId.hashCode() * 31 + componentId.hashCode()

    override fun toString() = "ScheduleKey(eventId=$eventId, componentId=$componentId)"

    /**
     * The write order, long then string, must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(eventId)
            writeString(componentId)
        }
    }

    companion object {

        @JvmField val CREATOR = object: Parcelable.Creator<ScheduleKey> {

            // The non-null assertion holds because writeToParcel always writes the non-null
            // componentId.
            override fun createFromParcel(source: Parcel) = ScheduleKey(source.readLong(), source.readString()!!)

            override fun newArray(size: Int): Array<ScheduleKey?> = kotlin.arrayOfNulls(size)
        }
    }

    /**
     * Carries eventId and componentId so that the keys it creates stay tied to the same event and
     * component.
     */
    private class ScheduleNavigator(
        private val context: Context,
        private val eventId: Long,
        private val componentId: String
    ) : BaseLocationScreen(context), FilterRouter, SessionsPagerRouter {

        override fun onSearch() {
            // The search key takes only eventId, so componentId is not carried into search.
            Flow.get(context).set(ScheduleSearchKey(eventId))
        }

        override fun onFilter() {
            // Replaces the back stack with the menu followed by the tags selection
            Flow.get(context)
                .setHistory(
                    History.emptyBuilder()
                        .push(MenuKey())
                        .push(ScheduleTagsKey(eventId, componentId, false))
                        .build(),
                    Direction.REPLACE
                )
        }
    }
}
