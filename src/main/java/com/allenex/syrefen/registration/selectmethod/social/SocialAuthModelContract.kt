/*
 * Gives the social-auth presenter the three sign-in services, tap tracking for each network, and a
 * stream of the registration types allowed for the current event.
 */
package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.api.content.entities.ProfileComponent
import io.reactivex.Observable

interface SocialAuthModelContract {

    fun trackFacebookLogin()

    fun trackVkLogin()

    fun trackLinkedInLogin()

    fun getRegistrationTypes(): Observable<Set<ProfileComponent.RegistrationType>>

    fun getFacebookService(): SocialAuthService

    fun getLinkedInService(): SocialAuthService

    fun getVkService(): SocialAuthService
}
