/*
 * Navigation key for a sessions list selected by event, entity and list type. It parcels those
 * three values and builds its view through an injected factory, passing it a SessionsListRouter so
 * that taps in the list navigate onward.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.navigation.ScreenKey

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * As a data class, its equality covers all three constructor values; the injected factory is
 * declared in the body and is not part of it.
 */
data class SessionsKey(
    val eventId: Long,
    val entityId: Long,
    val type: Sessions.Type
) : ScreenKey, Parcelable, KoinComponent {

    private val viewFactory: Sessions.ViewFactory by inject()

    override fun createView(context: Context): View =
        viewFactory.create(context, eventId, entityId, type, SessionsListRouter(context))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(entityId)
        // The type is stored by its enum name and restored with valueOf, which throws if the name
        // no longer matches a constant.
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<SessionsKey> {

        override fun createFromParcel(parcel: Parcel) = SessionsKey(
            parcel.readLong(), parcel.readLong(),
            Sessions.Type.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<SessionsKey>(size)
    }
}
