/*
 * Carries the image data of an indoor map for an event and locale: an optional image path plus an
 * integer width and height. The nested class makes instances compare and hash by all six values,
 * so equal records collapse into one entry in sets or as map keys.
 */
package com.allenex.syrefen.db.sqldelight

interface IndoorMapInfo2 {
	val serverId: Long
	val eventId: Long
	val contentLocale: String
	val imagePath: String?
	val width: Int
	val height: Int

	class IndoorMapInfoImpl(
			override val serverId: Long,
			override val eventId: Long,
			override val contentLocale: String,
			override val imagePath: String?,
			override val width: Int,
			override val height: Int
	) : IndoorMapInfo2 {
		override fun toString(): String = """
      |IndoorMapInfo.Impl [
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  imagePath: $imagePath
      |  width: $width
      |  height: $height
      |]
    """.trimMargin()

		/**
		 * Instances of a different IndoorMapInfo2 implementation never compare equal. A null
		 * imagePath equals only another null.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is IndoorMapInfoImpl) return false

			if (serverId != other.serverId) return false
			if (eventId != other.eventId) return false
			if (contentLocale != other.contentLocale) return false
			if (imagePath != other.imagePath) return false
			if (width != other.width) return false
			return height == other.height
		}

		/**
		 * The Int width and height are added raw, not through hashCode(). The order matches
		 * equals, so equal objects give equal hashes.
		 */
		override fun hashCode(): Int {
			var result = serverId.hashCode()
			result = 31 * result + eventId.hashCode()
			result = 31 * result + contentLocale.hashCode()
			result = 31 * result + (imagePath?.hashCode() ?: 0)
			result = 31 * result + width
			result = 31 * result + height
			return result
		}
	}
}
