/*
 * Pairs the startup route with whether a legacy database got deleted.
 */
package com.allenex.syrefen.ui.splash

class Splash {

  data class Action constructor(
      val route: Route,
      val hasOldDatabase: Boolean
  ) {

    enum class Route {
      POLICY,
      EVENTS,
      MENU,
      REGISTRATION
    }
  }
}
