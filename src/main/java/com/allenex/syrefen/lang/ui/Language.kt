/*
 * Describes one selectable language: its name in that language, the selection-button label in that
 * language, a flag drawable resource id and its locale.
 */
package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.lang.LanguageDrawables
import com.allenex.syrefen.services.locale.LanguageLocale

data class Language(
    val name: String,
    val buttonTitle: String,
    val image: Int,
    val locale: LanguageLocale
) {
    companion object {
        /**
         * Fixed list of seven languages. Each pairs its own name and button label with a flag
         * drawable and a language tag such as "ru-RU".
         */
        @JvmField
        val LANGUAGES = listOf(
            Language("English", "Select", LanguageDrawables.icon_country_gb,
                LanguageLocale("en-US")
            ),
            Language("Русский", "Выбрать", LanguageDrawables.icon_country_ru,
                LanguageLocale("ru-RU")
            ),
            Language("Deutsch", "Auswählen", LanguageDrawables.icon_country_de,
                LanguageLocale("de-DE")
            ),
            Language("Le français", "Choisir", LanguageDrawables.icon_country_fr,
                LanguageLocale("fr-FR")
            ),
            Language("Українська", "Вибрати", LanguageDrawables.icon_country_ua,
                LanguageLocale("uk-UA")
            ),
            Language("Қазақ тілі", "Таңдау", LanguageDrawables.icon_country_kz,
                LanguageLocale("kk-KZ")
            ),
            Language("Български", "Изберете", LanguageDrawables.icon_country_bg,
                LanguageLocale("bg-BG")
            )
        )
    }
}
