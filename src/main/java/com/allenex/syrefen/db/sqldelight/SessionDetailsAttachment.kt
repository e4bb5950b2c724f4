/*
 * Describes a file attached to a session: a server id, a required title and an optional MIME type
 * and URL. Instances compare and hash by all four values.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionDetailsAttachment {
	val serverId: Long
	val title: String
	val mime: String?
	val url: String?

	class SessionDetailsAttachmentImpl(
			override val serverId: Long,
			override val title: String,
			override val mime: String?,
			override val url: String?
	) : SessionDetailsAttachment {
		override fun toString(): String = """
      |SessionDetailsAttachment.Impl [
      |  serverId: $serverId
      |  title: $title
      |  mime: $mime
      |  url: $url
      |]
    """.trimMargin()

		// mime and url compare as plain strings, so any difference in case or characters makes two
		// otherwise matching attachments unequal.
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SessionDetailsAttachmentImpl) return false

			if (serverId != other.serverId) return false
			if (title != other.title) return false
			if (mime != other.mime) return false
			return url == other.url
		}

		// A null mime or url contributes 0 at its step. The field order matches equals.
		override fun hashCode(): Int {
			var result = serverId.hashCode()
			result = 31 * result + title.hashCode()
			result = 31 * result + (mime?.hashCode() ?: 0)
			result = 31 * result + (url?.hashCode() ?: 0)
			return result
		}
	}
}
