package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.profileMaybe
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The onboarding text of the open event; the screen may be skipped when the event has no profile
 * to fill in next.
 */
internal class WelcomeModel : OnboardingModel, KoinComponent {
    private val events: EventService by inject()

    override fun observeCanSkip(): Single<Boolean> = events.observeEvent().profileMaybe().isEmpty

    override fun observeOnboardingInfo(): Observable<EventStrings.OnboardingInfo> = events.observeEvent()
            .switchMap { it.getStrings() }
            .map { it.onboardingInfo ?: EventStrings.OnboardingInfo() }
}
