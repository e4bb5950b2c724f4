/*
 * Builds the events list screen and binds two presenters to it, one for the list and one for the
 * search, both sharing the caller's router.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.view.View
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.multievent.ui.search.SearchModel
import com.allenex.syrefen.multievent.ui.search.SearchPresenter
import org.koin.core.KoinComponent
import org.koin.core.get

/** The events list screen. */
object Events {

    /** Builds the list with its presenter and the presenter of its search. */
    class ViewFactory : KoinComponent {
        fun create(context: Context, router: EventListRouter): View = EventsView(context).apply {
            // Fails with IllegalArgumentException if the Koin property app.publicId is unset. The
            // search sends this id with every query.
            val appPublicId = requireNotNull(getKoin().getProperty<String>("app.publicId"))
            bindPresenters(EventsPresenter(EventsModel(context), router),
                    SearchPresenter(SearchModel(context, get(), get(), appPublicId, get()), router, DateRangeFormatter(context)))
        }
    }
}
