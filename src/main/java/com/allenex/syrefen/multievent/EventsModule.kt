/*
 * Registers the events feature in a Koin module as singletons: the Room events database, a
 * repository built from its DAO and the SQLDelight `Database` queries, view factories, a feedback
 * sender and the details presenter. `Database` and `FileLogListener` are resolved with `get` but
 * not defined here, so another loaded module has to provide them.
 */
package com.allenex.syrefen.multievent

import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.multievent.data.EventsDatabase
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.data.RoomEventsRepository
import com.allenex.syrefen.multievent.ui.details.DefaultEventDetailsPresenter
import com.allenex.syrefen.multievent.ui.details.EventDetailsPresenter
import com.allenex.syrefen.multievent.ui.details.Event
import com.allenex.syrefen.multievent.ui.list.Events
import com.allenex.syrefen.logging.file.FileLogListener
import com.allenex.syrefen.registration.quckstart.QuickstartViewFactory
import com.syrefen.feedback.FeedbackSender
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleEvents = module {
    // The database file name is read from the Koin property `events.db.name`, so that property
    // must be loaded before the database is first requested.
    single { EventsDatabase.create(androidContext(), getProperty("events.db.name")) }

    // The repository works over two stores: the DAO of the Room singleton above and the
    // `eventsQueries` of the SQLDelight `Database`.
    single<EventsRepository> { RoomEventsRepository(get<EventsDatabase>().getEventsDao(), get<Database>().eventsQueries) }

    single { Events.ViewFactory() }
    single { Event.ViewFactory() }
    single { QuickstartViewFactory() }
    // The long press on the events search button mails the logs and the device's info to support.
    single { FeedbackSender(get<FileLogListener>(), mapOf("appPublicId" to getProperty<String>("app.publicId"))) }
    single<EventDetailsPresenter> { DefaultEventDetailsPresenter() }
}
