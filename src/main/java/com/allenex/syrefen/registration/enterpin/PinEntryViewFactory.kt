/*
 * Builds a PinEntryView wired to a PinEntryPresenterImpl and returns it as a plain View. The
 * presenter gets an AuthEnterPinModel made from the scope model and auth source, the PIN router,
 * and an AuthRouterAdapter around the auth router.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import com.allenex.syrefen.registration.common.ToolbarPresenter

class PinEntryViewFactory : PinEntryViewFactoryContract {

    override fun create(
        context: Context,
        authSource: AuthSource,
        toolbarPresenter: ToolbarPresenter,
        model: RegistrationScopeModel?,
        authRouter: AuthRouter,
        pinEntryRouter: PinEntryRouter
    ): View {
        // The scope model may be null; it is passed through unchanged.
        val mobileAuthInteractor = AuthEnterPinModel(model, authSource)

        val view = PinEntryView(context).apply {
            // Assigned inside apply, before the view can be attached, since onAttachedToWindow
            // uses the presenter.
            presenter = PinEntryPresenterImpl(
                mobileAuthInteractor,
                pinEntryRouter,
                AuthRouterAdapter(authSource, authRouter)
            )

            setToolbarPresenter(toolbarPresenter)
        }

        return view
    }

}
