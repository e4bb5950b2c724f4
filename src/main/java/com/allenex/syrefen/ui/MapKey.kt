/*
 * Navigation key for the map pager of one event, also identified by a componentId that satisfies
 * ComponentKey. createView hands the ids to the pager factory, together with a
 * SessionsMapNavigator and a BadgeWidget driven by the BadgeService's badgeVisibility. Equality,
 * hashing and the Parcel write all cover eventId and componentId.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.maps.ui.pager.MapPager
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ComponentKey
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapKey(private val eventId: Long, override val componentId: String) :
    ScreenKey, ComponentKey, Parcelable, KoinComponent {
    private val viewFactory: MapPager.ViewFactory by inject()
    /**
     * Lazily injected and read only when createView builds the badge widget.
     */
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View? {
        return viewFactory.create(
            context,
            eventId,
            componentId,
            SessionsMapNavigator(context, eventId),
            BadgeWidget(
                context,
                badges.badgeVisibility
            )
        )
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapKey) return false
        return eventId == other.eventId && componentId == other.componentId
    }

    override fun hashCode(): Int {
        // For eventId 5 and componentId "a" this gives 31 * 5 + 97 = 252.
        return 31 * eventId.hashCode() + componentId.hashCode()
    }

    override fun toString(): String {
        return "MapKey(eventId=$eventId, componentId=$componentId)"
    }

    /**
     * Written in the order eventId, then componentId, which matches MapKeyCreator's reads.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(eventId)
        p.writeString(componentId)
    }

    class MapKeyCreator : Parcelable.Creator<MapKey> {
        override fun createFromParcel(source: Parcel) =
            MapKey(source.readLong(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<MapKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR = MapKeyCreator()
    }
}
