/*
 * Registers app-wide singletons with Koin, plus a separate module holding only the Router. Koin
 * builds each singleton lazily on its first request and fills its get() arguments from other
 * definitions by parameter type. Preferences feeds the event store and language settings, and the
 * notifications database feeds its repository. Several definitions read configuration through
 * getProperty, so those keys must be loaded into Koin before first resolution.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.app.AppStringsProvider
import com.allenex.syrefen.services.app.AssetAppStringsProvider
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.appstate.SyncService
import com.allenex.syrefen.services.appstate.SyncServiceImpl
import com.allenex.syrefen.services.language.LanguageSettings
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.navigation.Router
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.services.notifications.data.NotificationsDatabase
import com.allenex.syrefen.services.notifications.data.NotificationsRepositoryImpl
import com.allenex.syrefen.services.web.WebArchives
import com.allenex.syrefen.services.web.WebArchivesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleAppServices = module {

  single<Preferences> {
    SharedPreferencesStore(this.androidContext(), "syrefen-state")
  }

  single<CurrentEventStore> {
    PreferenceEventStore(get())
  }

  single<LanguageSettings> {
    // The cast is to Array<String>, so this property has to be stored as a string array rather
    // than one joined string.
    val supportedLanguages: Array<String> = getProperty("app.languages.supported")
    val defaultLanguage: String = getProperty("app.languages.default")

    LanguageSettingsImpl(supportedLanguages, defaultLanguage, get())
  }

  single<AppStateService> {
    AndroidAppStateService()
  }

  single<AppStringsProvider> {
    AssetAppStringsProvider(get(), get(), getProperty("app.strings.filename-format"))
  }

  single<NotificationsDatabase> {
    NotificationsDatabase.create(androidContext(), getProperty("notifications.db.name"))
  }

  // The DAO comes from the single NotificationsDatabase instance, so the repository and the
  // database definition share one database object.
  single<NotificationsRepository> {
    val database: NotificationsDatabase = get()
    NotificationsRepositoryImpl(database.notificationDao)
  }

  // The three get() calls are resolved from SyncServiceImpl's constructor parameter types.
  single<SyncService> {
    SyncServiceImpl(get(), get(), get())
  }

  single<WebArchives> {
    WebArchivesImpl(androidContext(), get(), getProperty("assets.archives.path"))
  }

}

val koinModuleNavigation = module {

  single {
    Router()
  }

}
