package com.allenex.syrefen.schedule

import com.allenex.syrefen.schedule.view.pager.PagerViewFactory
import com.allenex.syrefen.schedule.view.pager.SchedulePagerFactory
import com.allenex.syrefen.schedule.ui.search.SearchViewFactory
import com.allenex.syrefen.schedule.ui.details.SessionDetails
import com.allenex.syrefen.schedule.ui.details.SessionDetailsFactory
import org.koin.dsl.module

/** The schedule's view factories, as its keys inject them. */
val koinModuleSchedule = module {
    single<PagerViewFactory> { SchedulePagerFactory() }
    single { SearchViewFactory() }
    single<SessionDetails.ViewFactory> { SessionDetailsFactory() }
}
