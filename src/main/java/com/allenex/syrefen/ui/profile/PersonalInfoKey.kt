/*
 * Holds the mode and skippable flag of the personal info screen, builds its view with a callback
 * that goes back, and parcels both values. The mode is stored by its enum name and the flag as an
 * int, and both are read back in that order.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.profile.ui.info.PersonalInfoView
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.Flow

/**
 * The personal info screen; leaving it goes back to the screen below it.
 */
data class PersonalInfoKey(private val mode: PersonalInfo.Mode, private val skippable: Boolean) : ScreenKey, Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PersonalInfoKey> = object : Parcelable.Creator<PersonalInfoKey> {
            // The mode is rebuilt from its name with valueOf, and the flag is true for any nonzero
            // int, matching the 1 or 0 that writeToParcel writes.
            override fun createFromParcel(parcel: Parcel) =
                    PersonalInfoKey(PersonalInfo.Mode.valueOf(parcel.readString()!!), parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<PersonalInfoKey>(size)
        }
    }

    /**
     * The view receives going back as a callback; the Flow is looked up from the context only when
     * the callback runs.
     */
    override fun createView(context: Context): View =
            PersonalInfoView(context, mode, skippable) { Flow.get(context).goBack() }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeInt(if (skippable) 1 else 0)
    }
}
