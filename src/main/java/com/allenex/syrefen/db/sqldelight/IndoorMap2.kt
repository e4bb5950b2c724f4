/*
 * Describes an indoor map of an event in one content locale, identified by server id and map id,
 * with an optional name. The nested class gives it field-by-field equality and hashing.
 */
package com.allenex.syrefen.db.sqldelight

interface IndoorMap2 {
	val serverId: Long
	val eventId: Long
	val contentLocale: String
	val mapId: Long
	val name: String?

	class IndoorMapImpl(
			override val serverId: Long,
			override val eventId: Long,
			override val contentLocale: String,
			override val mapId: Long,
			override val name: String?
	) : IndoorMap2 {
		override fun toString(): String = """
      |IndoorMap.Impl [
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  mapId: $mapId
      |  name: $name
      |]
    """.trimMargin()

		// Equality needs the same concrete class and all five fields equal. contentLocale and the
		// nullable name compare with ==, so two null names match.
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is IndoorMapImpl) return false

			if (serverId != other.serverId) return false
			if (eventId != other.eventId) return false
			if (contentLocale != other.contentLocale) return false
			if (mapId != other.mapId) return false
			return name == other.name
		}

		// Hashes in the same field order as equals, multiplying by 31 at each step. A null name
		// contributes 0 at the last step.
		override fun hashCode(): Int {
			var result = serverId.hashCode()
			result = 31 * result + eventId.hashCode()
			result = 31 * result + contentLocale.hashCode()
			result = 31 * result + mapId.hashCode()
			result = 31 * result + (name?.hashCode() ?: 0)
			return result
		}
	}
}
