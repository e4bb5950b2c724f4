/*
 * Inputs a pager presenter gets from its model: id, analytics, title and event components.
 */
package com.syrefen.pager

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.services.event.EventComponent
import io.reactivex.Observable

interface PagerDependencies {
    val pagerId: Long

    val analytics2: Analytics

    /**
     * Pager title
     */
    val title: String


    val events2: Observable<EventComponent<*>>
}
