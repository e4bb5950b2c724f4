package com.allenex.syrefen.multievent.data

import com.allenex.syrefen.db.sqldelight.EventPublicId
import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import com.squareup.sqldelight.f_2

internal class SaveEventPublicIdsAction(private val eventsPublicIds: EventPublicIdQueries,
                                        private val events: List<Event>
) : (f_2.b)->Unit {
    override fun invoke(database: f_2.b) {
        for (event in events) {
            val eventId = event.eventId
            val eventPublicId = event.eventPublicId

            // Only events holding both ids get a row. Others are skipped, so a list with no ids
            // writes nothing.
            if (eventId != null && eventPublicId != null) {
                eventsPublicIds.insert(EventPublicId.Impl(eventId, eventPublicId))
            }
        }
    }
}
