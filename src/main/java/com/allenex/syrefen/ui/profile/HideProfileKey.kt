/*
 * Defines a parcelable Flow screen key for the hide-profile form. createView hands the injected
 * view factory an auth navigator built for event registration and a navigator bound to the
 * context.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.profile.ui.hide.HideProfile
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.registration.navigation.EventRegistrationKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * Screen that displays hiding profile form.
 */
class HideProfileKey : flow.ClassKey(), ScreenKey, Parcelable, KoinComponent {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HideProfileKey?> = ParcelCreator()
    }

    private val viewFactory: HideProfile.ViewFactory by inject()

    private val authFactory: AuthNavigatorFactory by inject()

    /**
     * get() resolves the second EventRegistrationKey argument from Koin on every call.
     */
    override fun createView(context: Context): View {
        return viewFactory.create(context,
            authFactory.create(EventRegistrationKey(context, get())),
            HideProfileNavigator(context)
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The key has no state, so a single marker int is written. createFromParcel returns a new
        // key when it reads a non-zero value and null otherwise.
        dest.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<HideProfileKey?> {
        override fun createFromParcel(parcel: Parcel) =
            if (parcel.readInt() != 0) HideProfileKey() else null

        override fun newArray(size: Int): Array<HideProfileKey?> = arrayOfNulls(size)
    }
}
