/*
 * Names the attendee details screen for Flow navigation and rebuilds its view. createView hands
 * the stored ids, name, role and starting tab to an injected view factory, together with fresh
 * navigation, details and actions routers and a favorites interactor tied to this attendee and
 * device. The key is Parcelable so Flow can save and restore it, and writeToParcel and CREATOR
 * must handle the fields in the same order. Equality and the hash use only the event and attendee
 * ids.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.android.deviceId
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetails
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.services.favorites.AttendeeFavoritesInteractor
import com.allenex.syrefen.services.navigation.AttendeeIdKey
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.resources.AttendeeDetailsTabs
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class AttendeeKey(
    private val eventId: Long,
    override val attendeeId: Long,
    private val attendeeName: String?,
    private val role: AttendeeRole,
    private val selectedTab: AttendeeDetailsTab.Type = AttendeeDetailsTab.Type.INFO,
    override val recreateViewStrategy: AttendeeDetailsTabs.RecreateViewStrategy = AttendeeDetailsTabs.RecreateViewStrategy.defaultStrategy()
) : ScreenKey, Parcelable, AttendeeDetailsTabs, AttendeeIdKey, KoinComponent {

    // Only the event and the attendee identify the key; the tab and the strategy do not.
    override fun equals(other: Any?) =
        (this === other) ||
                ((other != null) &&
                        (javaClass == other.javaClass)) &&
                        ((eventId == (other as AttendeeKey).eventId) &&
                                (attendeeId == other.attendeeId))

    /**
     * Matches equals by hashing only the two ids; for eventId 2 and attendeeId 5 the result is 2 *
     * 31 + 5 = 67.
     */
    override fun hashCode() =
        eventId.hashCode() * 31 + attendeeId.hashCode()

    override fun toString() =
        "AttendeeKey(eventId=$eventId, attendeeId=$attendeeId)"

    /**
     * Each call builds new routers and a new favorites interactor, whose services come from Koin
     * through get().
     */
    override fun createView(context: Context): View = viewFactory(
        context,
        eventId,
        attendeeId,
        attendeeName,
        role,
        selectedTab,
        AttendeeNavigationRouter(context),
        AttendeeDetailsRouter(context),
        AttendeeActionsRouter(context),
        AttendeeFavoritesInteractor(
            attendeeId = attendeeId,
            deviceId = context.deviceId(),
            role = role,
            eventService = get(),
            favoritesProvider = get(),
            attendeeQueries = get(),
            analytics = get()
        )
    )

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.apply {
            writeLong(eventId)
            writeLong(attendeeId)
            writeString(attendeeName)
            writeString(role.name)
            writeString(selectedTab.name)
            writeParcelable(recreateViewStrategy, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AttendeeKey> = object : Parcelable.Creator<AttendeeKey> {
            override fun newArray(size: Int): Array<AttendeeKey?> = arrayOfNulls(size)

            // Reads back in writing order: two longs, the name, the role and tab by enum name,
            // then the strategy; an enum name that no longer exists makes valueOf throw.
            override fun createFromParcel(source: Parcel) = source.run {
                AttendeeKey(
                        eventId = readLong(),
                        attendeeId = readLong(),
                        attendeeName = readString(),
                        role = AttendeeRole.valueOf(readString()),
                        selectedTab = AttendeeDetailsTab.Type.valueOf(readString()),
                        recreateViewStrategy = readParcelable(AttendeeKey::class.java.classLoader)
                )
            }
        }
    }

    /**
     * Resolved lazily through Koin on first use in createView, so a key restored from a parcel
     * needs no factory until its view is built.
     */
    private val viewFactory: AttendeeDetails.ViewFactory by inject()
}
