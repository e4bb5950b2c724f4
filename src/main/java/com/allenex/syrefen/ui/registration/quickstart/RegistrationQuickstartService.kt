package com.allenex.syrefen.ui.registration.quickstart

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.ui.registration.navigation.RegistrationContext
import io.reactivex.Completable
import org.koin.core.KoinComponent
import org.koin.core.get

/** Sign-in asked for from inside a screen: completes at once when signed in, else after the auth screens. */
class RegistrationQuickstartService(context: Context, source: AuthSource) :
    RegistrationContext(context, source), AuthNavigator, KoinComponent {

    private val navigator = get<AuthNavigatorFactory>().create(this)

    override fun authorize(): Completable = navigator.authorize()
}
