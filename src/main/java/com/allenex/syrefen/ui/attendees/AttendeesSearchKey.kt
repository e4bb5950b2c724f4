/*
 * Names the attendee search screen for one role and search type, building the view from an
 * injected factory and a search router given the same role and type. Only the role and type go
 * into the parcel, each by enum name, and CREATOR reads them back in that order.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Declares no equals or hashCode of its own, so equality comes from ClassKey.
 */
class AttendeesSearchKey(private val role: AttendeeRole, private val type: AttendeesSearch.Type) : ClassKey(), ScreenKey, Parcelable,
        KoinComponent {

    override fun createView(context: Context): View =
            viewFactory(context, role, type, AttendeeSearchRouter(context, role, type))

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.run {
            writeString(role.name)
            writeString(type.name)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AttendeesSearchKey> = object : Parcelable.Creator<AttendeesSearchKey> {
            override fun newArray(size: Int): Array<AttendeesSearchKey?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): AttendeesSearchKey =
                    source.run { AttendeesSearchKey(AttendeeRole.valueOf(readString()), AttendeesSearch.Type.valueOf(readString())) }
        }
    }

    private val viewFactory: AttendeesSearch.ViewFactory by inject()
}
