package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.api.content.entities.ProfileComponent.RegistrationType
import io.reactivex.functions.Consumer

/** Shows the buttons of the social sign-ins the event offers, and the block only when it offers one. */
class RegistrationTypesConsumer(private val view: SocialAuthViewContract) : Consumer<Set<RegistrationType>> {
    override fun accept(types: Set<RegistrationType>) {
        view.setFacebookButtonVisible(RegistrationType.FACEBOOK in types)
        view.setVkontakteButtonVisible(RegistrationType.VK in types)
        view.setLinkedInButtonVisible(RegistrationType.LINKEDIN in types)
        view.setViewVisible(types.isNotEmpty())
    }
}
