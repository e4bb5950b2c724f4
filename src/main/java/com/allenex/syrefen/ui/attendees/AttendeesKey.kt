/*
 * Names the attendees pager screen for one event and role and builds its view. createView passes
 * the event, component id and role to an injected pager factory, along with a badge widget, one
 * AttendeesRouter and the meetings intervals alert presenter, and all three of those services come
 * from Koin. Unlike AttendeeKey, equality and the hash cover every constructor field, and the
 * parcel carries all three, so a restored key equals the saved one.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.AttendeesPager
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsAlertPresenter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ComponentKey
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeesKey(
    override val componentId: String,
    private val eventId: Long,
    private val role: AttendeeRole
) : ScreenKey, ComponentKey, Parcelable, KoinComponent {

    override fun createView(context: Context): View {
        // One router serves both the search and the tabs.
        val router = AttendeesRouter(context, role)
        return viewFactory.createView(
            context = context,
            eventId = eventId,
            componentId = componentId,
            role = role,
            badgeWidget = BadgeWidget(context, badges.badgeVisibility()),
            searchRouter = router,
            tabRouter = router,
            meetingsPresenter = meetingsPresenter
        )
    }

    override fun describeContents() = 0

    /**
     * The order here must match createFromParcel: component id, event id, then role by enum name.
     */
    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.run {
            writeString(componentId)
            writeLong(eventId)
            writeString(role.name)
        }
    }

    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else {
        (other is AttendeesKey) && componentId == other.componentId && eventId == other.eventId && role == other.role
    }

    /**
     * Combines the same three fields that equals compares with the usual 31 multiplier, so equal
     * keys share a hash.
     */
    override fun hashCode(): Int {
        var result = componentId.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + role.hashCode()
        return result
    }

    override fun toString() =
        "AttendeesKey(componentId=$componentId, eventId=$eventId, role=$role)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AttendeesKey> = object : Parcelable.Creator<AttendeesKey> {
            override fun newArray(size: Int): Array<AttendeesKey?> = arrayOfNulls(size)

            // Reads in writing order; a role name not found in AttendeeRole makes valueOf throw.
            override fun createFromParcel(source: Parcel): AttendeesKey =
                source.run {
                    AttendeesKey(
                        componentId = readString(),
                        eventId = readLong(),
                        role = AttendeeRole.valueOf(readString())
                    )
                }
        }
    }

    /**
     * Lazy Koin lookups, resolved on the first createView rather than when the key is created or
     * restored from a parcel.
     */
    private val viewFactory: AttendeesPager.ViewFactory by inject()
    private val badges: BadgeService by inject()
    private val meetingsPresenter: MeetingsIntervalsAlertPresenter by inject()
}
