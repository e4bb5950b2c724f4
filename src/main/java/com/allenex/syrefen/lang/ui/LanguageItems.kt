package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.services.locale.LanguageLocale

/**
 * The known languages that are supported, in their listed order; [selected] is the position of the
 * current one (the first when it is not listed).
 */
class LanguageItems(supportedLanguages: Set<String>, current: LanguageLocale) :
    List<Language> by Language.LANGUAGES.filter({ it.locale.code in supportedLanguages }) {

    val selected: Int = indexOfFirst { it.locale == current }.coerceAtLeast(0)
}
