/*
 * Keeps the policy acceptance flag in preferences and builds policy texts and URLs from the app's
 * remote strings, event settings and bundled resources. Calls for a specific event first resolve
 * that event's locale, then zip its settings with the first emitted app strings. Each public
 * Single recovers from upstream errors by returning texts or URLs built from resources.
 */
package com.allenex.syrefen.policy.domain

import android.content.res.Resources
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.resources.R
import com.allenex.syrefen.services.app.AppStrings
import com.allenex.syrefen.services.app.AppStringsProvider
import com.allenex.syrefen.services.app.Preferences
import io.reactivex.Single
import java.net.URLEncoder

internal class PrivacyPolicyProvider(private val preferences: Preferences,
                                     private val strings: AppStringsProvider,
                                     private val settings: EventSettingsRepository,
                                     private val contentInfo: EventContentInfoRepository) : PrivacyPolicy {

    /**
     * Reads false until accept() stores true under the same key; nothing here resets it.
     */
    override val isAccepted: Boolean
        get() = preferences.getBoolean(ACCEPTED, false)

    override fun accept() {
        preferences.putBoolean(ACCEPTED, true)
    }

    /**
     * Uses only the first emission of the strings stream; an empty or failing stream yields the
     * bundled profile-card text.
     */
    override fun getProfileCardText(resources: Resources): Single<String> =
            strings.getStrings().firstOrError()
                    .map(ProfileCardTextMapper(resources))
                    .onErrorReturn(ProfileCardFallbackMapper(resources))

    /**
     * An error in the locale lookup, the settings or the strings is replaced by the default URL
     * built from resources.
     */
    override fun getPolicyUrl(resources: Resources, eventId: Long): Single<String> =
            settingsAndStrings(eventId)
                    .map { (settings, strings) -> buildPolicyUrl(settings, strings.terms, resources) }
                    .onErrorReturn { defaultPolicyUrl(resources) }

    /**
     * An eventId of -1 skips the locale and settings lookups and builds the text from app strings
     * alone.
     */
    override fun getAcceptText(resources: Resources, eventId: Long): Single<String> =
            if (eventId != -1L) acceptText(resources, eventId) else defaultAcceptText(resources)

    /**
     * Joins the base URL resource directly to the locale suffix resource, with no separator
     * between them.
     */
    private fun defaultPolicyUrl(res: Resources): String =
            ("${res.getString(R.string.privacy_policy_url)}" +
                    res.getString(R.string.privacy_policy_url_locale))

    // Fills the empty link of the accept text with the default policy URL.
    private fun defaultAcceptText(resources: Resources): Single<String> =
            strings.getStrings().firstOrError()
                    .map { strings ->
                        val terms = strings.terms
                        // Only an anchor with an empty href gets the default URL, and anchors that
                        // already hold a link stay unchanged; null terms or text give null.
                        val template = terms?.acceptPolicyText?.replace(ANCHOR_EMPTY, "$ANCHOR_HREF${defaultPolicyUrl(resources)}\">")
                        when {
                            // A null or empty template falls back to the resource text, filled
                            // with the terms link, or with the default URL when that link is
                            // missing or empty.
                            template.isNullOrEmpty() -> {
                                val loc = terms?.link?.let { if (it.isEmpty()) defaultPolicyUrl(resources) else it }
                                        ?: defaultPolicyUrl(resources)
                                resources.getString(R.string.privacy_policy_accept_text, loc)
                            }
                            else -> template
                        }
                    }
                    .onErrorReturn {
                        // Errors, including an empty strings stream, yield the resource text with
                        // the default URL.
                        resources.getString(R.string.privacy_policy_accept_text, defaultPolicyUrl(resources))
                    }

    // Replaces the terms link inside the accept text with the event's policy URL.
    private fun acceptText(resources: Resources, eventId: Long) =
            settingsAndStrings(eventId)
                    .map { (settings, strings) ->
                        val url = buildPolicyUrl(settings, strings.terms, resources)
                        // A missing link becomes empty, so the replace below then targets an
                        // anchor with an empty href.
                        val link = strings.terms?.link ?: ""
                        // Rewrites only the anchor whose href exactly equals the terms link; for
                        // example, link "x" turns <a href="x"> into <a href="{url}">, and any
                        // other href is left as it is.
                        val template = strings.terms?.acceptPolicyText?.replace("$ANCHOR_HREF$link\">", "$ANCHOR_HREF$url\">")
                        if (template.isNullOrEmpty()) {
                            resources.getString(R.string.privacy_policy_accept_text, url)
                        } else {
                            template
                        }
                    }
                    .onErrorReturn { resources.getString(R.string.privacy_policy_accept_text, defaultPolicyUrl(resources)) }

    /**
     * The locale comes first because settings are fetched per locale; zip waits for both the
     * settings and the first strings, and fails if either fails.
     */
    private fun settingsAndStrings(eventId: Long) =
            contentInfo.currentLocale(eventId)
                    .flatMap { locale ->
                        Single.zip(settings.getSettings(eventId, locale), strings.getStrings().firstOrError(), SettingsStringsZipper)
                    }

    private fun buildPolicyUrl(settings: EventSettings, terms: AppStrings.Terms?, resources: Resources): String {
        val eventName = settings.branding?.title
        // Default terms with a branding title produce the base URL with an eventName query before
        // the locale suffix, the title URL-encoded as UTF-8 ("My Event" becomes "My+Event");
        // otherwise the result is the terms link, or the default URL when that link is absent or
        // empty.
        return if (terms?.isDefault == true && eventName != null) {
            "${resources.getString(R.string.privacy_policy_url)}?eventName=%s${resources.getString(R.string.privacy_policy_url_locale)}".format(URLEncoder.encode(eventName, "UTF-8"))
        } else {
            terms?.link?.let { if (it.isEmpty()) defaultPolicyUrl(resources) else it } ?: defaultPolicyUrl(resources)
        }
    }

    companion object {
        /**
         * Preference key for the acceptance flag, shared by isAccepted and accept().
         */
        private const val ACCEPTED = "accepted"

        /**
         * An anchor with an empty href, which the default accept text fills with the default URL.
         */
        private const val ANCHOR_EMPTY = "<a href=\"\">"

        /**
         * Opening of an anchor's href, which is followed by a URL and closed with "> when links
         * are rebuilt.
         */
        private const val ANCHOR_HREF = "<a href=\""
    }
}
