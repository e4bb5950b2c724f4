/*
 * Holds one record linking an advertisement to a location within an event, with locationOrder as
 * its position. The nested class gives these records value semantics, so they compare and hash by
 * all four fields.
 */
package com.allenex.syrefen.db.sqldelight

interface AdvertisementLocation {
	val eventId: Long
	val advertisementId: Long
	val locationId: Long
	val locationOrder: Int

	class AdvertisementLocationImpl(
			override val eventId: Long,
			override val advertisementId: Long,
			override val locationId: Long,
			override val locationOrder: Int
	) : AdvertisementLocation {
		override fun toString(): String = """
      |AdvertisementLocation.Impl [
      |  eventId: $eventId
      |  advertisementId: $advertisementId
      |  locationId: $locationId
      |  locationOrder: $locationOrder
      |]
    """.trimMargin()

		/**
		 * Equality holds only when both objects are AdvertisementLocationImpl and all four fields
		 * match. Another implementation of the interface never compares equal, even with the same
		 * values.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is AdvertisementLocationImpl) return false

			if (eventId != other.eventId) return false
			if (advertisementId != other.advertisementId) return false
			if (locationId != other.locationId) return false
			return locationOrder == other.locationOrder
		}

		/**
		 * Combines the fields in the same order as equals, multiplying by 31 at each step, so
		 * equal instances hash alike. The Long ids go through hashCode(), while the Int
		 * locationOrder is added directly.
		 */
		override fun hashCode(): Int {
			var result = eventId.hashCode()
			result = 31 * result + advertisementId.hashCode()
			result = 31 * result + locationId.hashCode()
			result = 31 * result + locationOrder
			return result
		}
	}
}
