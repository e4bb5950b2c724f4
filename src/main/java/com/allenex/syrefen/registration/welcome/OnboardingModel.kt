/*
 * Provides the onboarding content as a stream, plus a one-shot answer on whether onboarding may be
 * skipped.
 */
package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings
import io.reactivex.Observable
import io.reactivex.Single

internal interface OnboardingModel {
  fun observeCanSkip(): Single<Boolean>

  fun observeOnboardingInfo(): Observable<EventStrings.OnboardingInfo>

}
