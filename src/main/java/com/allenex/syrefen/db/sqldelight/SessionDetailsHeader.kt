/*
 * Holds a session header: its title, an optional image and an EnumSet of SessionAdvancedSettings,
 * with value equality and hashing.
 */
package com.allenex.syrefen.db.sqldelight

import java.util.EnumSet

interface SessionDetailsHeader {
	val title: String
	val image: String?
	val advancedSettings: EnumSet<SessionAdvancedSettings>

	class SessionDetailsHeaderImpl(
			override val title: String,
			override val image: String?,
			override val advancedSettings: EnumSet<SessionAdvancedSettings>
	) : SessionDetailsHeader {
		override fun toString(): String = """
      |SessionDetailsHeader.Impl [
      |  title: $title
      |  image: $image
      |  advancedSettings: $advancedSettings
      |]
    """.trimMargin()

		// advancedSettings compares by set contents, so two EnumSets holding the same flags match
		// whatever their identity. An empty set equals only another empty set.
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SessionDetailsHeaderImpl) return false

			if (title != other.title) return false
			if (image != other.image) return false
			return advancedSettings == other.advancedSettings
		}

		// A set's hash is the sum of its members' hashes, so it does not depend on the order in
		// which flags were added.
		override fun hashCode(): Int {
			var result = title.hashCode()
			result = 31 * result + (image?.hashCode() ?: 0)
			result = 31 * result + advancedSettings.hashCode()
			return result
		}
	}
}
