package com.allenex.syrefen.profile

import com.allenex.syrefen.profile.ui.hide.HideProfile
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactory
import org.koin.dsl.module

/** The profile screens' view factories. */
val koinModuleProfile = module {
    single<HideProfile.ViewFactory> { HideProfileViewFactory() }
}
