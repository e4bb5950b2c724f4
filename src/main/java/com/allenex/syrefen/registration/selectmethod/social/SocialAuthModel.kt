/*
 * Builds the three social sign-in services from Koin properties and exposes them, along with tap
 * tracking and the registration types allowed for the current event. Each key property is
 * required, and a missing one makes construction throw. A key equal to the noId property marks a
 * network as not configured: Facebook gets that comparison as a flag, while VK and LinkedIn
 * receive noId to check themselves.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.ui.common.activity.ActivityLauncherProvider
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class SocialAuthModel(
    context: Context,
    authListener: SocialAuthService.SocialAuthListener
) : SocialAuthModelContract, KoinComponent {

    private val events by inject<EventService>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val eventSettings by inject<EventSettingsRepository>()
    private val analytics by inject<Analytics>()

    private val noId = requireNotNull(getKoin().getProperty<String>("app.key.noId"))
    private val facebookService = FacebookAuthService(
        ActivityLauncherProvider.launcherFor(context),
        authListener,
        requireNotNull(getKoin().getProperty<String>("app.key.facebook")) != noId
    )
    private val vkService = VkAuthPresenter(
        requireNotNull(getKoin().getProperty<String>("app.key.vk")),
        ActivityLauncherProvider.launcherFor(context),
        authListener,
        noId
    )
    private val linkedInService = SocialAuthServiceLinkedIn(
        requireNotNull(getKoin().getProperty<String>("app.key.linkedIn.appId")),
        requireNotNull(getKoin().getProperty<String>("app.key.linkedIn.appKey")),
        requireNotNull(getKoin().getProperty<String>("app.linkedIn.redirectUrl")),
        ActivityLauncherProvider.launcherFor(context),
        authListener,
        noId
    )

    override fun trackFacebookLogin() {
        analytics.authByFacebookTapped()
    }

    override fun trackLinkedInLogin() {
        analytics.authByLinkedinTapped()
    }

    override fun trackVkLogin() {
        analytics.authByVkTapped()
    }

    /**
     * Each event emission is mapped to its id, then the current locale is loaded, then the
     * settings for that id and locale. switchMapSingle drops a lookup still running when a newer
     * event arrives. The result is the registration types of the first ProfileComponent in the
     * settings, or an empty set when there is none, so components [A, ProfileComponent(types = T)]
     * yield T.
     */
    override fun getRegistrationTypes(): Observable<Set<ProfileComponent.RegistrationType>> =
        events.observeEvent()
            .map { it.getId() }
            .switchMapSingle { eventId -> contentInfo.currentLocale(eventId).flatMap { eventSettings.getSettings(eventId, it) } }
            .map { it.components.filterIsInstance<ProfileComponent>().firstOrNull()?.registrationTypes.orEmpty() }

    override fun getFacebookService() = facebookService

    override fun getLinkedInService() = linkedInService

    override fun getVkService(): SocialAuthService = vkService
}
