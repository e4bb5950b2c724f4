/*
 * Represents the PIN-entry step of registration as a parcelable navigation key whose only state is
 * the auth info. createView pulls the registration scope model from Flow under the tag declared in
 * getRelations. It gives the view two routers: a CommonRegistrationRouter and a PinListener. When
 * asked to pick another method, the PinListener replaces the current key with the select-method
 * key under regular-mode, default-context info.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.enterpin.PinEntryRouter
import com.allenex.syrefen.registration.enterpin.PinEntryViewFactoryContract
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.keys.ScreenKeyMarker
import flow.Flow
import flow.FlowModelUser
import org.koin.core.KoinComponent
import org.koin.core.inject

@ScreenKeyMarker
class AuthEnterPinKey(
        private val info: AuthInfo
) : ScreenKey, Parcelable, FlowModelUser, KoinComponent {
    private val viewFactory by inject<PinEntryViewFactoryContract>()
    private val toolbarFactory by inject<AuthToolbarFactory>()

    /**
     * The model is cast to a nullable type, so a missing registration scope reaches the view
     * factory as null rather than throwing, unlike in the attendee key.
     */
    override fun createView(context: Context): View =
            viewFactory.create(
                    context,
                    info.source,
                    toolbarFactory.createToolbar(context, info),
                    Flow.getModel(RegistrationScreen::class.java, "registration-scope", context) as RegistrationScopeModel?,
                    CommonRegistrationRouter(context, info),
                    PinListener(context, info)
            )

    // Declares the registration scope this key depends on.
    override fun getRelations() =
            FlowModelUser.Relations(mapOf(RegistrationScreen::class.java to "registration-scope"))

    override fun describeContents(): Int = 0

    /**
     * Only info is written; the restored key looks up its factories and model again on the next
     * createView.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
    }

    /**
     * Passed to the view next to CommonRegistrationRouter; it adds only the select-method route.
     */
    private class PinListener(
            context: Context,
            info: AuthInfo
    ) : BaseRegistrationRouter(context, info), PinEntryRouter {
        override fun onSelectMethod() {
            flow.set(
                    AuthSelectMethodKey(
                            info.forMode(
                                    AuthUi.Mode.REGULAR,
                                    AuthUi.Context.DEFAULT
                            )
                    )
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthEnterPinKey> = object : Parcelable.Creator<AuthEnterPinKey> {
            override fun createFromParcel(parcel: Parcel): AuthEnterPinKey =
                    AuthEnterPinKey(parcel.readParcelable(AuthEnterPinKey::class.java.classLoader))

            override fun newArray(size: Int): Array<AuthEnterPinKey?> = arrayOfNulls(size)
        }
    }
}
