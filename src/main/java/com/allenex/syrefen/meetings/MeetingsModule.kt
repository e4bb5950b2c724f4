/*
 * Koin module that provides the meetings Room database as a single instance, takes the meeting dao
 * from it, builds the repository from injected dependencies, and binds one instance of each
 * meetings screen factory to its interface.
 */
package com.allenex.syrefen.meetings

import androidx.room.Room
import com.allenex.syrefen.meetings.data.MeetingsDatabase
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.MeetingDetailsViewFactory
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsViewFactory
import com.allenex.syrefen.meetings.ui.intervals.IntervalsViewFactory
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsFactory
import com.allenex.syrefen.meetings.ui.list.Meetings
import com.allenex.syrefen.meetings.ui.list.MeetingsViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The meetings database, the repository and the meetings screens. */
val koinModuleMeetings = module {
    // Only one database instance is built, and the meeting dao below is taken from it.
    single { Room.databaseBuilder(androidContext(), MeetingsDatabase::class.java, "meetings.db").build() }
    single { get<MeetingsDatabase>().getMeetingDao() }
    // The three get() calls resolve UserApi, BaseMeetingDao and CurrentEventStore by the
    // constructor's parameter types.
    single { MeetingsRepository(get(), get(), get()) }
    single<Meetings.ViewFactory> { MeetingsViewFactory() }
    single<MeetingDetailsViewFactory> { MeetingDetailsFactory() }
    single<MeetingsIntervalsViewFactory> { IntervalsViewFactory() }
}
