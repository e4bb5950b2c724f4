/*
 * Builds the contact entry screen as an AuthRequestPinView whose presenter wraps a model made from
 * the identity, country code and registration scope. The model and the presenter receive the same
 * confirmationType reference, so both share one mutable confirmation type.
 */
package com.allenex.syrefen.registration.requestpin

import android.content.Context
import android.view.View
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.ToolbarPresenter
import java.util.concurrent.atomic.AtomicReference

/** Builds the contact entry screen with its presenter and model. */
class RequestPinViewFactory {

    /**
     * Returns a fully wired view. Only the toolbar presenter is set from outside the presenter and
     * model.
     */
    fun create(context: Context, identity: AuthIdentity, confirmationType: AtomicReference<ConfirmationType>,
               countryCode: CountryCodeModel, scope: RegistrationScopeModel, toolbar: ToolbarPresenter,
               navigator: RequestPinProgressView): View =
            AuthRequestPinView(context).apply {
                presenter = RequestPinPresenterImpl(RequestPinModelImpl(identity, confirmationType, countryCode, scope),
                        confirmationType, navigator)
                setToolbarPresenter(toolbar)
            }
}
