/*
 * Chooses the profile-card policy link text from the app strings.
 */
package com.allenex.syrefen.policy.domain

import android.content.res.Resources
import com.allenex.syrefen.resources.R
import com.allenex.syrefen.services.app.AppStrings
import io.reactivex.functions.Function

internal class ProfileCardTextMapper(private val resources: Resources) : Function<AppStrings, String> {

    override fun apply(strings: AppStrings): String {
        val terms = strings.terms
        val linkText = terms?.policyLinkText
        // Null terms, a null link text or an empty link text all fall back to the bundled resource
        // text.
        if (linkText.isNullOrEmpty()) {
            return resources.getString(R.string.profile_card_privacy_policy)
        }
        return linkText
    }
}
