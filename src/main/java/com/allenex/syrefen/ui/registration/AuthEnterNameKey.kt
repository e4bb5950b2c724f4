/*
 * Represents the registration step where the user enters a name, as a navigation key that can be
 * written to a Parcel and rebuilt. createView builds the view from Koin-injected factories,
 * passing the stored last name and a listener. When the view asks for a PIN for an identity, the
 * listener replaces the current key with the request-PIN key under regular-mode, default-context
 * info. Unlike the PIN and attendee keys, it takes no registration scope model.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.authname.EnterNameViewFactory
import com.allenex.syrefen.registration.authname.Router
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.keys.ScreenKeyMarker
import org.koin.core.KoinComponent
import org.koin.core.inject

@ScreenKeyMarker
class AuthEnterNameKey(
        private val info: AuthInfo,
        private val lastName: String
) : flow.ClassKey(), Parcelable, ScreenKey, KoinComponent {
    /**
     * Injected lazily, so nothing is resolved until createView first runs.
     */
    private val viewFactory by inject<EnterNameViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()

    override fun createView(context: Context): View =
            viewFactory.createView(
                    context,
                    lastName,
                    toolbarFactory.createToolbar(context, info),
                    NameListener(context, info)
            )

    override fun describeContents(): Int = 0

    /**
     * Only info and lastName are stored, in the order createFromParcel reads them back; the
     * injected factories are not written and are resolved again after restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
        parcel.writeString(lastName)
    }

    private class NameListener(
            context: Context,
            info: AuthInfo
    ) : BaseRegistrationRouter(context, info), Router {
        /**
         * Whatever identity the view reports is handed unchanged to the request-PIN key.
         */
        override fun onPinRequested(name: AuthIdentity) {
            flow.set(
                    AuthRequestPinKey(
                            info.forMode(
                                    AuthUi.Mode.REGULAR,
                                    AuthUi.Context.DEFAULT
                            ),
                            name
                    )
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthEnterNameKey> = object : Parcelable.Creator<AuthEnterNameKey> {
            override fun createFromParcel(parcel: Parcel): AuthEnterNameKey =
                    AuthEnterNameKey(
                            parcel.readParcelable(AuthEnterNameKey::class.java.classLoader),
                            parcel.readString()
                    )

            override fun newArray(size: Int): Array<AuthEnterNameKey?> = arrayOfNulls(size)
        }
    }
}
