/*
 * Builds the edit profile view and wires it to a new presenter for the given mode and navigators.
 * It also gives the view a photo editor over the passed scope model and the navigation presenter.
 * Each call creates fresh view, presenter and editor instances; only the passed-in models and
 * navigators come from outside.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.profile.EditProfileNavigator

/** Builds [EditProfileView] with its presenter and photo editor. */
class EditProfileViewFactory : EditProfile.ViewFactory {
    override fun create(context: Context, mode: EditProfile.Mode, countryCodeModel: CountryCodeModel,
                        photoEditorModel: PhotoEditorScopeModel, navigationPresenter: NavigationPresenter,
                        authNavigator: AuthNavigator, navigator: EditProfileNavigator) = EditProfileView(context).apply {
        presenter = EditProfilePresenter(mode, countryCodeModel, authNavigator, navigator)
        photoEditor = PhotoEditor(context, photoEditorModel)
        setNavigationPresenter(navigationPresenter)
    }
}
