package com.allenex.syrefen.multievent

import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.multievent.data.EventsDatabase
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.data.RoomEventsRepository
import com.allenex.syrefen.multievent.ui.details.DefaultEventDetailsPresenter
import com.allenex.syrefen.multievent.ui.details.EventDetailsPresenter
import com.allenex.syrefen.multievent.ui.list.Events
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Both Koin singletons here, so one EventsDatabase instance backs the single repository for the
 * whole app.
 */
val koinModuleEvents = module {
    // The "events.db.name" Koin property must be set, otherwise getProperty throws on first
    // resolution.
    single { EventsDatabase.create(androidContext(), getProperty("events.db.name")) }

    single<EventsRepository> { RoomEventsRepository(get<EventsDatabase>().getEventsDao(), get<Database>().eventsQueries) }

    single { Events.ViewFactory() }
    single<EventDetailsPresenter> { DefaultEventDetailsPresenter() }
}
