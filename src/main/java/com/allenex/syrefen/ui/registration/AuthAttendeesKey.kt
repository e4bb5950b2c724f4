/*
 * Represents the attendee-picker step of registration as a navigation key that can be saved to and
 * restored from a Parcel. When shown, createView fetches the shared registration scope model from
 * Flow, builds the view from two Koin-injected factories and hands it a listener. The listener
 * moves on by replacing the current key with the request-PIN, enter-PIN or enter-name key, each
 * given the auth info switched to regular mode and default context. The info, name and item list
 * are written and read back in one fixed order.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.attendees.AttendeesRouter
import com.allenex.syrefen.registration.attendees.AttendeesViewFactory
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.keys.ScreenKeyMarker
import flow.Flow
import flow.FlowModelUser
import org.koin.core.KoinComponent
import org.koin.core.inject

@ScreenKeyMarker
class AuthAttendeesKey(
        private val info: AuthInfo,
        private val name: String,
        private val items: List<ProfileSearchItem>
) : ScreenKey, Parcelable, FlowModelUser,
        KoinComponent {
    /**
     * Resolved lazily by Koin on first use, so a key rebuilt from a Parcel gets its factories only
     * when createView runs.
     */
    private val viewFactory by inject<AttendeesViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()

    override fun createView(context: Context): View {
        // The class and tag must match those in getRelations; the non-null cast throws if Flow
        // returns no model for them.
        val model = Flow.getModel(RegistrationScreen::class.java, "registration-scope", context) as RegistrationScopeModel

        return viewFactory.createView(
                context,
                toolbarFactory.createToolbar(context, info),
                model,
                items,
                AttendeesListener(context, info, name)
        )
    }

    // Declares the registration scope this key depends on.
    override fun getRelations() =
            FlowModelUser.Relations(mapOf(RegistrationScreen::class.java to "registration-scope"))

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
        parcel.writeString(name)

        // The count goes first so createFromParcel knows how many items to read back; an empty
        // list writes just 0.
        parcel.writeInt(items.size)
        items.forEach { parcel.writeSerializable(it) }
    }

    /**
     * Keeps attendeeName so the enter-name route can pass it on; the other two routes do not use
     * it.
     */
    private class AttendeesListener(
            context: Context,
            info: AuthInfo,
            private val attendeeName: String
    ) : BaseRegistrationRouter(context, info), AttendeesRouter {
        /**
         * The selected identity goes straight to the request-PIN key, with info switched to
         * regular mode and default context as in the other two routes.
         */
        override fun onAttendeeSelected(name: AuthIdentity) {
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

        override fun onEnterPin() {
            flow.set(
                    AuthEnterPinKey(
                            info.forMode(
                                    AuthUi.Mode.REGULAR,
                                    AuthUi.Context.DEFAULT
                            )
                    )
            )
        }

        /**
         * Passes the name this key was built with on as the enter-name key's lastName.
         */
        override fun onEnterName() {
            flow.set(
                    AuthEnterNameKey(
                            info.forMode(
                                    AuthUi.Mode.REGULAR,
                                    AuthUi.Context.DEFAULT
                            ),
                            attendeeName
                    )
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthAttendeesKey> = object : Parcelable.Creator<AuthAttendeesKey> {
            // Reads in exactly the order writeToParcel wrote: info, name, count, then that many
            // items; a count of 3 reads three serializables, and a count of 0 yields an empty
            // list.
            override fun createFromParcel(parcel: Parcel): AuthAttendeesKey {
                val info: AuthInfo = parcel.readParcelable(AuthAttendeesKey::class.java.classLoader)
                val name: String = parcel.readString()
                val count = parcel.readInt()
                val items = ArrayList<ProfileSearchItem>(count)
                repeat(count) {
                    items.add(parcel.readSerializable() as ProfileSearchItem)
                }
                return AuthAttendeesKey(info, name, items)
            }

            override fun newArray(size: Int): Array<AuthAttendeesKey?> = arrayOfNulls(size)
        }
    }
}
