/*
 * Screens the splash leaves for; registration goes through authorization instead.
 */
package com.allenex.syrefen.ui.splash

interface SplashRouter {

  fun openMenu()

  fun openEvents()

  fun openPrivacyPolicy()
}
