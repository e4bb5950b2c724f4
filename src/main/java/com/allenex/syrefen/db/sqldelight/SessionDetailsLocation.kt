/*
 * Holds a session's location: a server id and name, plus an optional map id, pin id and pin type.
 * Each of the three optional fields may be null on its own. Equality and hashing cover all five
 * values.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionDetailsLocation {
	val serverId: Long
	val name: String
	val mapId: Long?
	val pinId: Long?
	val pinType: Int?

	class SessionDetailsLocationImpl(
			override val serverId: Long,
			override val name: String,
			override val mapId: Long?,
			override val pinId: Long?,
			override val pinType: Int?
	) : SessionDetailsLocation {
		override fun toString(): String = """
      |SessionDetailsLocation.Impl [
      |  serverId: $serverId
      |  name: $name
      |  mapId: $mapId
      |  pinId: $pinId
      |  pinType: $pinType
      |]
    """.trimMargin()

		// The nullable Long and Int fields compare with ==, which treats two nulls as equal and
		// compares boxed values by content.
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SessionDetailsLocationImpl) return false

			if (serverId != other.serverId) return false
			if (name != other.name) return false
			if (mapId != other.mapId) return false
			if (pinId != other.pinId) return false
			return pinType == other.pinType
		}

		// Each null optional field contributes 0 at its step. For example, with mapId, pinId and
		// pinType all null, the result is 31³ × (31 × serverId hash + name hash), allowing for Int
		// overflow.
		override fun hashCode(): Int {
			var result = serverId.hashCode()
			result = 31 * result + name.hashCode()
			result = 31 * result + (mapId?.hashCode() ?: 0)
			result = 31 * result + (pinId?.hashCode() ?: 0)
			result = 31 * result + (pinType?.hashCode() ?: 0)
			return result
		}
	}
}
