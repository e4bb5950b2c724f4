/*
 * Koin module binding each profile screen's ViewFactory interface to its implementation as a
 * single instance. Every injection of one of these interfaces gets the same shared factory for the
 * whole container's lifetime.
 */
package com.allenex.syrefen.profile

import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.profile.ui.edit.EditProfileViewFactory
import com.allenex.syrefen.profile.ui.hide.HideProfile
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactory
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettings
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsViewFactory
import org.koin.dsl.module

/** The profile screens' view factories. */
val koinModuleProfile = module {
    single<EditProfile.ViewFactory> { EditProfileViewFactory() }
    single<HideProfile.ViewFactory> { HideProfileViewFactory() }
    single<NotificationsSettings.ViewFactory> { NotificationsSettingsViewFactory() }
}
