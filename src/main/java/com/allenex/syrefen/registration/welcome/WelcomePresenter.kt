/*
 * The actions the welcome screen forwards to its presenter, around view attach and detach.
 */
package com.allenex.syrefen.registration.welcome

internal interface WelcomePresenter {

  fun attachView(view: WelcomeView)

  fun detachView()

  fun loadOnboardingInfo()

  fun onContinueClicked()

  fun skip()

}
