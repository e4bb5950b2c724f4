/*
 * Maps any error, whatever its kind, to the bundled profile-card policy text, serving as the
 * profile-card stream's error fallback.
 */
package com.allenex.syrefen.policy.domain

import android.content.res.Resources
import com.allenex.syrefen.resources.R
import io.reactivex.functions.Function

internal class ProfileCardFallbackMapper(private val resources: Resources) : Function<Throwable, String> {

    override fun apply(t: Throwable) = resources.getString(R.string.profile_card_privacy_policy)
}
