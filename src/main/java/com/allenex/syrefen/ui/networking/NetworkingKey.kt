/*
 * Identifies the networking screen by event id and component id. createView joins a NetworkingView
 * to a NetworkingPresenter that has a PagerModel for those ids and a private Router, which opens
 * attendee search through Flow. Equality, hashing and the Parcel round trip all use just these two
 * ids.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.syrefen.pager.PagerModel
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.services.badge.BadgeProvider
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import com.allenex.syrefen.ui.base.BaseLocationScreen
import flow.Flow
import org.koin.core.KoinComponent
import org.koin.core.get

class NetworkingKey(private val eventId: Long, private val componentId: String) : ScreenKey,
    Parcelable, KoinComponent {

    override fun createView(context: Context): NetworkingView {
        val view = NetworkingView(context)
        // A new model and router are built on every createView call; the view gets its presenter
        // before the badge widget fed by BadgeProvider visibility.
        val presenter =
            NetworkingPresenter(context, PagerModel(eventId, componentId), Router(context))
        view.presenter = presenter
        view.setNavigationPresenter(BadgeWidget(context, view.get<BadgeProvider>().badgeVisibility()))
        return view
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkingKey) return false

        return eventId == other.eventId
                && componentId == other.componentId
    }

    /**
     * Example: eventId 5 gives 31 * 5 plus the componentId hash, so keys that are equal under
     * equals also hash alike.
     */
    override fun hashCode(): Int =
        31 * eventId.hashCode() + componentId.hashCode()

    override fun toString(): String =
        "NetworkingKey(eventId=$eventId, componentId=$componentId)"

    /**
     * The long is written before the string, and createFromParcel reads them back in this order,
     * so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
    }

    private class Router(private val hostContext: Context) : BaseLocationScreen(hostContext),
        NetworkingRouter {

        /**
         * Navigates the Flow found from the host context to attendee search for the ATTENDEE role,
         * passing the tab-specific search type.
         */
        override fun openAttendeesSearch(type: AttendeesSearch.Type) {
            Flow.get(hostContext).set(AttendeesSearchKey(AttendeeRole.ATTENDEE, type))
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NetworkingKey> {

            override fun createFromParcel(parcel: Parcel): NetworkingKey =
                NetworkingKey(parcel.readLong(), parcel.readString())

            override fun newArray(size: Int): Array<NetworkingKey?> = arrayOfNulls(size)
        }
    }
}
