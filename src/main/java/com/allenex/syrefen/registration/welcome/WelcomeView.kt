/*
 * The calls the presenter makes on the screen: first the welcome animation, then the onboarding
 * text.
 */
package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings

internal interface WelcomeView {

  fun showWelcome()

  fun showOnboardingInfo(onboardingInfo: EventStrings.OnboardingInfo)
}
