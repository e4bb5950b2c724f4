/*
 * Defines a Flow screen key for the profile edit form that is saved and restored as a Parcelable
 * carrying only its mode. When the screen is shown, createView fetches two scoped models from Flow
 * by the class and name pairs declared in getRelations. It passes them to the injected view
 * factory together with a badge widget, an auth navigator and a profile navigator. The view
 * factory, the auth factory and the badge service come from Koin and are not written to the
 * parcel.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.CountryCodeScope
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import com.allenex.syrefen.ui.registration.navigation.EventRegistrationKey
import flow.Flow
import flow.FlowModelUser
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * Screen that displays the user's profile edit form using the Flow framework.
 */
class EditProfileKey(private val mode: EditProfile.Mode) : flow.ClassKey(), ScreenKey, Parcelable, FlowModelUser, KoinComponent {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EditProfileKey?> = ParcelCreator()
    }

    private val viewFactory: EditProfile.ViewFactory by inject()
    private val authFactory: AuthNavigatorFactory by inject()
    private val badges: BadgeService by inject()

    /**
     * The same class and name pairs are passed to Flow.getModel in createView, so a name changed here
     * must also be changed there.
     */
    override fun getRelations() = FlowModelUser.Relations(
        mapOf(
            CountryCodeScope::class.java to "country-code-scope",
            ProfileScreen::class.java to "photo-editor-scope"
        )
    )

    override fun createView(context: Context): View {
        // Scoped dependencies
        val countryCodeModel = Flow.getModel(CountryCodeScope::class.java, "country-code-scope", context) as CountryCodeModel
        // Both casts throw ClassCastException if the model Flow returns under that name is of
        // another type.
        val photoEditorModel = Flow.getModel(ProfileScreen::class.java, "photo-editor-scope", context) as PhotoEditorScopeModel

        val badge = BadgeWidget(context, badgeVisibility(badges))

        val authNavigator = authFactory.create(EventRegistrationKey(context, get()))

        return viewFactory.create(
            context,
            mode,
            countryCodeModel,
            photoEditorModel,
            badge,
            authNavigator,
            EditProfileNavigator(context)
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the enum constant's name is written, and createFromParcel turns it back with
        // valueOf. Renaming a Mode constant therefore makes keys saved under the old name fail to
        // restore.
        dest.writeString(mode.name)
    }

    class ParcelCreator : Parcelable.Creator<EditProfileKey?> {
        override fun createFromParcel(parcel: Parcel) =
            EditProfileKey(EditProfile.Mode.valueOf(parcel.readString()))

        override fun newArray(size: Int) = arrayOfNulls<EditProfileKey>(size)
    }
}
