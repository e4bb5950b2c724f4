/*
 * Builds the welcome screen as a plain View wired to the given router.
 */
package com.allenex.syrefen.registration.welcome

import android.content.Context
import android.view.View

interface WelcomeViewFactory {
  fun createView(context: Context, router: WelcomeRouter): View
}
