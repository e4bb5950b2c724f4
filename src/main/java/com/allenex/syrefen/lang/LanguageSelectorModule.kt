/*
 * Koin module that provides one shared DefaultLanguageSelectorFactory as the
 * LanguageDialog.Factory.
 */
package com.allenex.syrefen.lang

import com.allenex.syrefen.lang.ui.DefaultLanguageSelectorFactory
import com.allenex.syrefen.lang.ui.LanguageDialog
import org.koin.dsl.module

val koinModuleLanguageSelector = module {

    single<LanguageDialog.Factory> { DefaultLanguageSelectorFactory() }
}
