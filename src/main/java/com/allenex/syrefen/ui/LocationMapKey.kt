/*
 * Navigation key for a map screen that shows one location for an event, with an optional map and
 * pin. createView wraps the caller's context in the map theme and hands that same wrapped context
 * to both the view factory and SessionsMapNavigator. All four fields drive equals, hashCode and
 * the Parcel round trip, and map and pin may be null in each.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import com.allenex.syrefen.maps.data.MapModel
import com.allenex.syrefen.maps.data.PinModel
import com.allenex.syrefen.maps.ui.location.LocationMapViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.forumrg.mvproduction.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class LocationMapKey(private val eventId: Long, private val title: String, private val map: MapModel?,
                     private val pin: PinModel?): ScreenKey, Parcelable, KoinComponent {
    private val factory: LocationMapViewFactory by inject()

    override fun createView(context: Context): View? {
        // Views and the navigator built from mapContext pick up R.style.Theme_Syrefen_Map instead
        // of the incoming theme.
        val mapContext = ContextThemeWrapper(context, R.style.Theme_Syrefen_Map)
        return factory.create(
            mapContext,
            eventId,
            title,
            map,
            pin,
            SessionsMapNavigator(mapContext, eventId)
        )
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return if (other !is LocationMapKey) {
            false
        } else eventId == other.eventId &&
                title == other.title &&
                map == other.map &&
                pin == other.pin
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + title.hashCode()
        // A null map or pin adds 0 to the hash.
        result = 31 * result + (map?.hashCode() ?: 0)
        result = 31 * result + (pin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationMapKey(eventId=$eventId, title=$title, map=$map, pin=$pin)"
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(eventId)
        p.writeString(title)
        // A null map or pin is written as a null entry, and readParcelable returns null for it.
        p.writeParcelable(map, flags)
        p.writeParcelable(pin, flags)
    }

    class LocationMapKeyCreator : Parcelable.Creator<LocationMapKey> {
        /**
         * Reads come in write order. LocationMapKey's class loader is passed so that the nested
         * map and pin types can be found.
         */
        override fun createFromParcel(source: Parcel) =
            LocationMapKey(
                source.readLong(),
                source.readString(),
                source.readParcelable(
                    LocationMapKey::class.java.classLoader),
                    source.readParcelable(LocationMapKey::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<LocationMapKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR = LocationMapKeyCreator()
    }
}
