package com.allenex.syrefen.ui.menu

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.ui.registration.navigation.RegistrationContext

/** The sign-in that a menu item asks for: the auth screens open above the menu. */
class MenuAuthHost(context: Context, source: AuthSource) : RegistrationContext(context, source)
