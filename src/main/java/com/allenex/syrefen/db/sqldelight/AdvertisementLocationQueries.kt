/*
 * Declares the advertisement-location queries: a select across several advertisements of one event
 * and locale, a delete per event and an insert. Through Transacter, all three can share one
 * transaction.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AdvertisementLocationQueries : Transacter {
	fun <T : Any> selectByAdvertisements(advertisementIds: Collection<Long>,
	                                     eventId: Long,
	                                     contentLocale: String,
	                                     mapper: (eventId: Long, content_locale: String, advertisementId: Long, locationId: Long) -> T):
			Query<T>

	fun deleteByEvent(eventId: Long)

	fun insert(advertisementLocation: AdvertisementLocation)
}
