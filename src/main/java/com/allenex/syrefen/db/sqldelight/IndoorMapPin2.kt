/*
 * Models a pin on an indoor map at integer x and y, with an optional title, text and icon and a
 * required Color. Each pin is scoped to an event, a locale and a map. The nested class gives value
 * equality over all ten fields. IndoorMapPinAdapters holds the ColumnAdapter that maps Color to a
 * Long stored value and back.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter

interface IndoorMapPin2 {
	val serverId: Long
	val eventId: Long
	val contentLocale: String
	val mapId: Long
	val x: Int
	val y: Int
	val title: String?
	val text: String?
	val icon: String?
	val color: Color

	class IndoorMapPinImpl(
			override val serverId: Long,
			override val eventId: Long,
			override val contentLocale: String,
			override val mapId: Long,
			override val x: Int,
			override val y: Int,
			override val title: String?,
			override val text: String?,
			override val icon: String?,
			override val color: Color
	) : IndoorMapPin2 {
		override fun toString(): String = """
      |IndoorMapPin.Impl [
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  mapId: $mapId
      |  x: $x
      |  y: $y
      |  title: $title
      |  text: $text
      |  icon: $icon
      |  color: $color
      |]
    """.trimMargin()

		/**
		 * Color is compared with its own equals, so Color's definition decides whether two pins
		 * with equivalent colors match. The nullable strings match when both are null.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is IndoorMapPinImpl) return false

			if (serverId != other.serverId) return false
			if (eventId != other.eventId) return false
			if (contentLocale != other.contentLocale) return false
			if (mapId != other.mapId) return false
			if (x != other.x) return false
			if (y != other.y) return false
			if (title != other.title) return false
			if (text != other.text) return false
			if (icon != other.icon) return false
			return color == other.color
		}

		/**
		 * Follows the equals field order. x and y are added raw, while each null string
		 * contributes 0. Because every step multiplies by 31, two pins that differ only by swapped
		 * x and y usually hash differently.
		 */
		override fun hashCode(): Int {
			var result = serverId.hashCode()
			result = 31 * result + eventId.hashCode()
			result = 31 * result + contentLocale.hashCode()
			result = 31 * result + mapId.hashCode()
			result = 31 * result + x
			result = 31 * result + y
			result = 31 * result + (title?.hashCode() ?: 0)
			result = 31 * result + (text?.hashCode() ?: 0)
			result = 31 * result + (icon?.hashCode() ?: 0)
			result = 31 * result + color.hashCode()
			return result
		}
	}

	/**
	 * Wraps the Color-to-Long ColumnAdapter: encode turns a Color into the stored Long, and decode
	 * reverses it.
	 */
	class IndoorMapPinAdapters(val colorAdapter: ColumnAdapter<Color, Long>)
}
