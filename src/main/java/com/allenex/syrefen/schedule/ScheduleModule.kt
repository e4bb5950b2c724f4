/*
 * Koin module of the schedule. Every entry is a single, so each type has one instance for the
 * container's lifetime. Besides the view factories, it opens the questions and polls Room
 * databases and exposes the poll DAO.
 */
package com.allenex.syrefen.schedule

import com.allenex.syrefen.schedule.data.SessionsRepository
import com.allenex.syrefen.schedule.view.pager.PagerViewFactory
import com.allenex.syrefen.schedule.view.pager.SchedulePagerFactory
import com.allenex.syrefen.schedule.ui.search.SearchViewFactory
import com.allenex.syrefen.schedule.ui.details.SessionDetails
import com.allenex.syrefen.schedule.ui.details.SessionDetailsFactory
import com.allenex.syrefen.schedule.ui.filters.TagsViewFactory
import com.allenex.syrefen.schedule.ui.filters.TagsViewFactoryImpl
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.schedule.ui.list.SessionsViewFactory
import androidx.room.Room
import com.allenex.syrefen.questions.data.QuestionsDatabase
import com.allenex.syrefen.polls.data.PollsDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The schedule's view factories, as its keys inject them, and the sessions' details. */
val koinModuleSchedule = module {
    single<PagerViewFactory> { SchedulePagerFactory() }
    single { SearchViewFactory() }
    single<SessionDetails.ViewFactory> { SessionDetailsFactory() }
    // Both constructor arguments are resolved by type from other registrations.
    single { SessionsRepository(get(), get()) }
    single<TagsViewFactory> { TagsViewFactoryImpl() }
    single<Sessions.ViewFactory> { SessionsViewFactory() }
    // The file names questions.db and polls.db fix where Room stores the data, so renaming one
    // opens an empty database.
    single { Room.databaseBuilder(androidContext(), QuestionsDatabase::class.java, "questions.db").build() }
    single { Room.databaseBuilder(androidContext(), PollsDatabase::class.java, "polls.db").build() }
    // Depends on the PollsDatabase single above, so the DAO always comes from that one database
    // instance.
    single { get<PollsDatabase>().getPollDao() }
}
