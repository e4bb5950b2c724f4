/*
 * Defines the navigation key for searching one event's schedule. It creates the search view
 * through an injected factory and passes it a router with three exits: open a session, open an
 * advertisement as a web page, or close. Only eventId makes up its identity and its parcel form.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.search.SearchRouter
import com.allenex.syrefen.schedule.ui.search.SearchViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.resources.extensions.activityHost
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleSearchKey(
    private val eventId: Long
) : ScreenKey, Parcelable, KoinComponent {

    /**
     * Injected lazily from Koin, so it is not part of the parcel.
     */
    private val viewFactory by inject<SearchViewFactory>()

    override fun createView(context: Context): View =
        viewFactory.createView(context, eventId, SearchNavigator(context))

    override fun describeContents() = 0

    /**
     * Two search keys for the same event compare equal, so Flow treats them as the same history
     * entry.
     */
    override fun equals(other: Any?) = this === other || other is ScheduleSearchKey && eventId == other.eventId

    override fun hashCode() = eventId.hashCode()

    override fun toString() = "ScheduleSearchKey(eventId=$eventId)"

    /**
     * One long is written, and createFromParcel reads it back in the same form.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<ScheduleSearchKey> {

            override fun createFromParcel(source: Parcel) = ScheduleSearchKey(source.readLong())

            override fun newArray(size: Int): Array<ScheduleSearchKey?> = kotlin.arrayOfNulls(size)
        }
    }

    private class SearchNavigator(private val context: Context) : SearchRouter {

        override fun onSessionSelected(session: ScheduleItem.EventItem) {
            // Opens the selected session by its id, with its title.
            Flow.get(context).set(SessionKey(session.id, session.title))
        }

        override fun close() {
            // Closing goes through the host activity's back press rather than setting a Flow key,
            // so the activity's back handling decides where to return.
            context.activityHost().onBackPressed()
        }

        override fun onAdvertisementSelected(advertisement: ScheduleItem.SessionItem) {
            // The advertisement's url and title become the parameters of a web page key.
            Flow.get(context).set(WebKey(params = WebPageParams(advertisement.url ?: "", advertisement.title)))
        }
    }
}
