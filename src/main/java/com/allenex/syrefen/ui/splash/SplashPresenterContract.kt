/*
 * Splash presenter lifecycle: attach starts timed routing, detach cancels it.
 */
package com.allenex.syrefen.ui.splash

interface SplashPresenterContract {

  fun attach(view: SplashView)

  fun detach()
}
