/*
 * Pairs event settings with app strings, so the zipped Singles emit one Pair that callers
 * destructure into settings and strings.
 */
package com.allenex.syrefen.policy.domain

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.app.AppStrings
import io.reactivex.functions.BiFunction

internal object SettingsStringsZipper : BiFunction<EventSettings, AppStrings, Pair<EventSettings, AppStrings>> {
    override fun apply(settings: EventSettings, strings: AppStrings) = settings to strings
}
