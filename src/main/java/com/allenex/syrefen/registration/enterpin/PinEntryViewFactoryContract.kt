/*
 * Builds the PIN entry screen from the auth source, its toolbar, the registration scope (which may
 * be null) and two routers: one for the flow's exits, one for leaving the screen.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.ToolbarPresenter

interface PinEntryViewFactoryContract {

    fun create(context: Context, authSource: AuthSource, toolbarPresenter: ToolbarPresenter, model: RegistrationScopeModel?,
               authRouter: AuthRouter, pinEntryRouter: PinEntryRouter): View
}
