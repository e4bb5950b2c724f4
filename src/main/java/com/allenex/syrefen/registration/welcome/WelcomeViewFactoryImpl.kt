/*
 * Creates a WelcomeScreenView and gives it a presenter backed by a new WelcomeModel and the
 * caller's router, before the view is ever attached.
 */
package com.allenex.syrefen.registration.welcome

import android.content.Context
import android.view.View

internal class WelcomeViewFactoryImpl : WelcomeViewFactory {
  override fun createView(context: Context, router: WelcomeRouter): View {
    return WelcomeScreenView(context).apply {
      setPresenter(WelcomePresenterImpl(WelcomeModel(), router))
    }
  }
}
