/*
 * Lets the presenter defer navigation until the view reports ready.
 */
package com.allenex.syrefen.ui.splash

interface SplashView {

  fun runOnReady(action: () -> Unit)
}
