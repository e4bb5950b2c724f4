package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.profile.EditProfileNavigator

/**
 * The edit profile screen: the signed-in attendee's profile card of the open event.
 */
interface EditProfile {

    /** EDIT from the menu; ONBOARDING right after joining an event. */
    enum class Mode { EDIT, ONBOARDING }

    interface ViewFactory {
        fun create(
            context: Context,
            mode: Mode,
            countryCodeModel: CountryCodeModel,
            photoEditorModel: PhotoEditorScopeModel,
            navigationPresenter: NavigationPresenter,
            authNavigator: AuthNavigator,
            navigator: EditProfileNavigator
        ): View
    }
}
