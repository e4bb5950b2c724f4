package com.allenex.syrefen.services.event

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/** The open-event service, on the data services of koinModuleEventData. */
val koinModuleEventService = module {
    single<Events.Manager> {
        EventServiceImpl(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    } bind EventService::class
}
