/*
 * Koin definitions for the event data layer. One OkHttpClient, built with a token lookup, is
 * shared by the three API interfaces. The repositories and stores are singletons resolved from
 * each other, and EventUpdater gets the poll DAO only when another module binds one. A Picasso
 * memory cache backs the image cache.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.FilesApi
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.data.PreferencesRegistrationSkipStore
import com.allenex.syrefen.auth.data.RegistrationSkipStore
import com.allenex.syrefen.auth.data.SecureAuthRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventLocales
import com.allenex.syrefen.events.EventPreferences
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.events.StringsStore
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.event.EventUpdater
import com.allenex.syrefen.polls.data.PollDao
import com.allenex.syrefen.services.picasso.ImagesCache
import com.squareup.picasso.Cache
import com.squareup.picasso.LruCache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The event backend's API (base URL from the property "api.url"; requests carry the signed-in
 * attendee's token for the current event) and the data services that open an event on it.
 */
val koinModuleEventData = module {
    // The lambda resolves the token lazily: it reads the current event id each time it runs, so
    // the token follows whichever event is current at that moment.
    single<OkHttpClient> {
        val auth = get<AuthRepository>()
        val events = get<CurrentEventStore>()
        // blockingGet holds the calling thread until the credentials arrive. An empty result gives
        // a null token.
        Api.httpClient { auth.getCurrentCredentials2(events.getCurrentEventId()).blockingGet()?.token }
    }
    // All three APIs share the client above, and so its token, and the same base URL. Koin must
    // have "api.url" set as a property before they are first resolved.
    single<EventsApi> { Api.create(getProperty("api.url"), get()) }
    single<UserApi> { Api.create(getProperty("api.url"), get()) }
    single<FilesApi> { Api.create(getProperty("api.url"), get()) }

    single { EventPreferences(get()) }
    single<AuthRepository> { SecureAuthRepository(androidContext(), get()) }
    single<RegistrationSkipStore> { PreferencesRegistrationSkipStore(get()) }
    single { AuthService(get()) }
    single { ProfilesRepository(get(), get()) }

    single { EventSettingsRepository(get()) }
    single { StringsStore(get()) }
    single { EventContentInfoRepository(get()) }
    single { EventLocales() }
    // The polls are stored where the polls database is bound (the schedule module)
    single { EventUpdater(get(), get(), get(), get(), get(), getOrNull<PollDao>()) }

    // Picasso's context constructor sizes the LRU cache from the memory available to the app;
    // ImagesCache is built on this one instance.
    single<Cache> { LruCache(androidContext()) }
    single { ImagesCache(get()) }
}
