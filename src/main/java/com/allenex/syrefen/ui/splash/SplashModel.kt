/*
 * Decides where the app goes after the splash and reports whether a legacy database was removed.
 * It reopens the last event, checks privacy policy acceptance, then picks events, menu or
 * registration from the current event, and finally deletes the legacy file. Everything except the
 * context and auth navigator comes from Koin.
 */
package com.allenex.syrefen.ui.splash

import android.content.Context
import com.allenex.syrefen.auth.data.RegistrationSkipStore as AuthPreferences
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.requiresAuthMaybe as requiresAuth
import io.reactivex.Maybe
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

class SplashModel(
    private val context: Context,
    private val authNavigator: AuthNavigator
) : SplashModelContract, KoinComponent {

  private val eventsManager: Events.Manager by inject()

  private val privacyPolicies: PrivacyPolicy by inject()

  private val preferences: AuthPreferences by inject()

  private val profiles: ProfilesRepository by inject()

  override fun authorize() = authNavigator.authorize()

  /**
   * Errors from openLastEvent are dropped by onErrorComplete, so a failed reopen still reaches the
   * policy check. Traced cases: policy not accepted gives POLICY; accepted with no current event
   * gives EVENTS; accepted with an event that requires auth gives REGISTRATION. The database
   * deletion runs inside the final map on every resolve, whichever route was chosen.
   */
  override fun resolveStartAction(): Single<Splash.Action> {
    return eventsManager
        .openLastEvent()
        .onErrorComplete()
        .andThen(Single.fromCallable { privacyPolicies.isAccepted })
        .flatMap { accepted ->
          if (accepted) {
            // If requiresAuth emits nothing, toSingle(false) makes it false, so the route is MENU.
            eventsManager
                .currentEventMaybe()
                .flatMapSingleElement { event ->
                  Maybe
                      .just(event)
                      .requiresAuth(preferences, profiles)
                      .toSingle(false)
                      .map { showRegistration ->
                        if (showRegistration) {
                          Splash.Action.Route.REGISTRATION
                        } else {
                          Splash.Action.Route.MENU
                        }
                      }
                }
                .toSingle(Splash.Action.Route.EVENTS)
          } else Single.just(Splash.Action.Route.POLICY)
        }
        .map { route -> Splash.Action(route, deleteOldDatabase()) }
  }

  // true when a legacy database file existed and was removed
  private fun deleteOldDatabase() = context.getDatabasePath("syrefen-db").delete()
}
