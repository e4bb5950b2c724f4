/*
 * Writes one id pair per event into the public-id table, meant to run inside a SQLDelight
 * transaction. Events lacking either eventId or eventPublicId are skipped. Because it runs as one
 * transaction, a failed insert leaves none of the pairs saved.
 */
package com.allenex.syrefen.multievent.data

import com.allenex.syrefen.db.sqldelight.EventPublicId
import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import com.squareup.sqldelight.Transacter

internal class SaveEventPublicIdsAction(private val eventsPublicIds: EventPublicIdQueries,
                                        private val events: List<Event>
) : (Transacter.Transaction)->Unit {
    override fun invoke(database: Transacter.Transaction) {
        for (event in events) {
            val eventId = event.eventId
            val eventPublicId = event.eventPublicId

            if (eventId != null && eventPublicId != null) {
                eventsPublicIds.insert(EventPublicId.Impl(eventId, eventPublicId))
            }
        }
    }
}
