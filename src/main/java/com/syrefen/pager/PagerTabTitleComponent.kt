/*
 * Supplies a tab title that follows the events for one component id and falls back to a fixed
 * title.
 */
package com.syrefen.pager

import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.findComponent

import io.reactivex.Observable

import org.koin.core.KoinComponent
import org.koin.core.inject

class PagerTabTitleComponent(private val componentId: String, private val title: String) : TabItem.TitleSource, KoinComponent {

    private val events by inject<Events.Manager>()

    override fun value(): Observable<CharSequence> {
        return events.event()
                .findComponent { componentId == it.id }
                .map {
                    val text = it.title
                    // A null or empty title in an event gives the constructor title, so such
                    // events don't clear the tab.
                    if (text.isNullOrEmpty()) title else text
                }
    }
}
