/*
 * Holds localized app text parsed from JSON. Every field defaults to null, so a key absent from
 * the JSON stays null.
 */
package com.allenex.syrefen.services.app

data class AppStrings(
    val terms: Terms? = null,
    val events: Placeholder? = null
) {
    class Placeholder

    data class Terms(
        val title: String? = null,
        val text: String? = null,
        val link: String? = null,
        val isDefault: Boolean? = null,
        val acceptPolicyText: String? = null,
        val policyLinkText: String? = null
    )
}
