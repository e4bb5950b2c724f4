package com.allenex.syrefen.schedule

import com.allenex.syrefen.schedule.view.pager.PagerViewFactory
import com.allenex.syrefen.schedule.view.pager.SchedulePagerFactory
import com.allenex.syrefen.schedule.ui.search.SearchViewFactory
import org.koin.dsl.module

/** The schedule's view factories, as its keys inject them. */
val koinModuleSchedule = module {
    single<PagerViewFactory> { SchedulePagerFactory() }
    single { SearchViewFactory() }
}
