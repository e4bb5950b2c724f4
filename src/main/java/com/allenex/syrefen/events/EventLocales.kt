package com.allenex.syrefen.events

import com.allenex.syrefen.services.locale.LanguageLocale

/**
 * The content locale an event's settings, strings and content are loaded and stored in: the
 * language part of the app's language ("en" for "en-US").
 */
class EventLocales {

    fun contentLocale(language: LanguageLocale): String = language.language()
}
