package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigator

/** Gives the sign-in flow a details tab asks for before an action that needs an account. */
interface AuthServiceProvider {
    fun createAuthService(source: AuthSource): AuthNavigator
}
