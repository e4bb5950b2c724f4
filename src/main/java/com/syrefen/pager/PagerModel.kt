/*
 * Base pager model that uses its component id as its title and narrows the injected event stream
 * to components whose id matches that title.
 */
package com.syrefen.pager

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.findComponent

import io.reactivex.Observable

import org.koin.core.KoinComponent
import org.koin.core.inject

open class PagerModel(
        override val pagerId: Long,
        componentId: String
) : KoinComponent, PagerDependencies {

    override val title = componentId

    private val events by inject<Events.Manager>()
    override val analytics2 by inject<Analytics>()

    /**
     * A getter, so each read builds a new filtered Observable.
     */
    override val events2: Observable<EventComponent<*>>
        get() = events.event().findComponent { title == it.id }
}
