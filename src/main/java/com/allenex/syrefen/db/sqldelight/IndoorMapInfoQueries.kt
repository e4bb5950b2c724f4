/*
 * Declares the queries on indoor map info records, each filtered by server id and content locale,
 * plus an insert. The select methods hand each row's six columns to a caller-supplied mapper and
 * return a Query of the mapped type.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface IndoorMapInfoQueries : Transacter {
	/**
	 * Narrows by event as well as by server id and locale. selectByEventOrdered takes identical
	 * arguments and the same mapper shape.
	 */
	fun <T : Any> selectByEvent(eventId: Long,
	                            serverId: Long,
	                            contentLocale: String,
	                            mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T):
			Query<T>

	fun <T : Any> selectByServerId(serverId: Long,
	                               contentLocale: String,
	                               mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T):
			Query<T>

	/**
	 * Scoped to one content locale as well as one server id.
	 */
	fun deleteByServerId(serverId: Long, contentLocale: String)

	fun <T : Any> selectByEventOrdered(eventId: Long, serverId: Long, contentLocale: String, mapper: (serverId: Long, eventId: Long, content_locale: String, imagePath: String?, width: Int, height: Int) -> T): Query<T>

	fun insert(indoorMapInfo: IndoorMapInfo2)
}
