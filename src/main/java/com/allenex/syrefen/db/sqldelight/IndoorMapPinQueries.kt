/*
 * Declares the queries on indoor map pins: selects by event and map, optionally by server id,
 * joined with locations or filtered by one location, plus a delete and an insert. Each select
 * passes the row's columns, with color already typed as Color, to a caller-supplied mapper and
 * returns a Query of the mapped type.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface IndoorMapPinQueries : Transacter {
	/**
	 * The mapper receives no contentLocale and takes mapId last, so its parameter order differs
	 * from the properties of IndoorMapPin2. Match arguments by name when building pins from it.
	 */
	fun <T : Any> selectByEvent(eventId: Long,
	                            mapId: Long,
	                            contentLocale: String,
	                            mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T):
			Query<T>

	/**
	 * Unlike the other selects, this one takes serverId as nullable. Its mapper shape is the same
	 * as in selectByEvent.
	 */
	fun <T : Any> selectByEventAndMap(serverId: Long?,
	                                  eventId: Long,
	                                  mapId: Long,
	                                  contentLocale: String,
	                                  mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T):
			Query<T>

	/** The pins of the map, each with the location it marks, if any. */
	fun <T : Any> selectWithLocation(eventId: Long,
	                                 mapId: Long,
	                                 contentLocale: String,
	                                 mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long, locationId: Long?) -> T):
			Query<T>

	/** The pin of the map that marks the location [locationId]. */
	fun <T : Any> selectByLocation(eventId: Long,
	                               mapId: Long,
	                               locationId: Long,
	                               contentLocale: String,
	                               mapper: (serverId: Long, eventId: Long, x: Int, y: Int, title: String?, text: String?, icon: String?, color: Color, mapId: Long) -> T):
			Query<T>

	/**
	 * Scoped to one content locale as well as one server id.
	 */
	fun deleteByServerId(serverId: Long, contentLocale: String)

	fun insert(indoorMapPin: IndoorMapPin2)
}
