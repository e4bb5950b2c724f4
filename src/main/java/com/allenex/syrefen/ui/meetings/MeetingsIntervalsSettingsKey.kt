/*
 * Identifies the interval settings screen by event plus an optional details key, builds its view
 * through a factory resolved from Koin, and parcels both values so the key outlives a saved
 * history.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import org.koin.core.KoinComponent
import org.koin.core.get

/** Screen key for the meeting intervals settings; once saved they lead forward to the screen that asked, else back. */
data class MeetingsIntervalsSettingsKey(val eventId: Long, val forward: MeetingDetailsKey? = null) :
    ScreenKey, Parcelable, KoinComponent {

    /**
     * The factory is looked up on each call, so the key itself holds only its two values.
     */
    override fun createView(context: Context): View = get<MeetingsIntervalsViewFactory>().create(context, eventId, forward)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeParcelable(forward, flags)
    }

    companion object CREATOR : Parcelable.Creator<MeetingsIntervalsSettingsKey> {
        /**
         * The class loader of MeetingDetailsKey lets readParcelable find that class on restore; a
         * null forward is written as null and reads back as null.
         */
        override fun createFromParcel(source: Parcel) = MeetingsIntervalsSettingsKey(source.readLong(),
            source.readParcelable(MeetingDetailsKey::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<MeetingsIntervalsSettingsKey>(size)
    }
}
