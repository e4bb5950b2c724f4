/*
 * Builds the registration screen that requests a PIN, as a Flow key that can be saved to a Parcel
 * and rebuilt. createView passes the injected view factory the identity, a shared
 * confirmation-type holder, the country-code and registration scope models looked up in Flow, a
 * toolbar, and a navigator. The navigator turns progress callbacks into key changes. The
 * confirmation type is saved and restored with the key. The two scope models must be bound under
 * the names listed in getRelations before createView runs.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.country.ui.picker.CountryCodeState
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.requestpin.RequestPinProgressView
import com.allenex.syrefen.registration.requestpin.RequestPinViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.CountryCodeKey
import com.allenex.syrefen.ui.CountryCodeScope
import flow.Flow
import flow.FlowModelUser
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.atomic.AtomicReference

class AuthRequestPinKey(
        private val info: AuthInfo,
        private val name: AuthIdentity
) : flow.ClassKey(), ScreenKey, Parcelable, FlowModelUser, KoinComponent {

    /**
     * The view factory gets this same holder by reference. writeToParcel saves whatever it holds
     * at that moment, including null.
     */
    private val confirmationType = AtomicReference<ProfileComponent.ConfirmationType>()
    /**
     * Koin resolves these lazily on first access, so nothing is looked up until createView runs.
     */
    private val viewFactory by inject<RequestPinViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()

    /**
     * Each scope lookup uses the same class and name pair as getRelations. If a binding is
     * missing, checkNotNull throws IllegalStateException with the given message instead of passing
     * null on.
     */
    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    name,
                    confirmationType,
                    checkNotNull(Flow.getModel(CountryCodeScope::class.java, "country-code-scope", context) as CountryCodeModel?) {
                        "CountryCodeModel is not bound to RegConfirmationKey. Please fix 'CountryCodeScope'"
                    },
                    checkNotNull(Flow.getModel(RegistrationScope::class.java, "registration-scope", context) as RegistrationScopeModel?) {
                        "AttendeeModel is not bound to RegConfirmationKey. Please fix 'RegistrationScope'"
                    },
                    toolbarFactory.createToolbar(context, info),
                    RequestPinNavigator(context, info)
            )

    override fun describeContents() = 0

    /**
     * Fields are written in the order info, name, type, and createFromParcel must read them back
     * in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, flags)
        dest.writeParcelable(name, flags)
        // The confirmation type is written as a Serializable and may be null.
        dest.writeSerializable(confirmationType.get())
    }

    // Scopes that must be bound in Flow before this key's view is created
    override fun getRelations() = FlowModelUser.Relations(listOf(
            CountryCodeScope::class.java to "country-code-scope",
            RegistrationScope::class.java to "registration-scope"
    ))

    companion object CREATOR : Parcelable.Creator<AuthRequestPinKey> {

        override fun createFromParcel(parcel: Parcel): AuthRequestPinKey {
            val info = checkNotNull(parcel.readParcelable<AuthInfo>(AuthRequestPinKey::class.java.classLoader))
            val name = checkNotNull(parcel.readParcelable<AuthIdentity>(AuthRequestPinKey::class.java.classLoader))
            // The cast is nullable, so a null written by writeToParcel reads back as null and is
            // stored into the new key's holder.
            val type = parcel.readSerializable() as ProfileComponent.ConfirmationType?
            return AuthRequestPinKey(info, name).apply { confirmationType.set(type) }
        }

        override fun newArray(size: Int) =
                arrayOfNulls<AuthRequestPinKey>(size)
    }

    /**
     * Navigator handed to the view. Each progress callback replaces the current screen by calling
     * flow.set with a new key.
     */
    private class RequestPinNavigator(context: Context, info: AuthInfo) : BaseRegistrationRouter(context, info),
            RequestPinProgressView {

        override fun showLoading() {
            flow.set(CountryCodeKey(CountryCodeState()))
        }

        /**
         * When loading ends, it moves to PIN entry with info switched to regular mode and the
         * default context.
         */
        override fun hideLoading() {
            flow.set(AuthEnterPinKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }
    }
}
