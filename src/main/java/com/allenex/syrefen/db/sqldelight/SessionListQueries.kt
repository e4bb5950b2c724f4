package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The schedule's reads and the session favourites of a device.
 */
interface SessionListQueries : Transacter {
  /**
   * The visible sessions of the event in this locale in start order (then shorter first, then by
   * title), each with whether the device starred it. Re-runs when sessions or favourites change.
   */
  fun <T : Any> selectSchedule(eventId: Long, locale: String, deviceId: String, mapper: (Session, Boolean) -> T): Query<T>

  /** The rows of one session (one per content locale), each with whether the device starred it. */
  fun <T : Any> selectSession(serverId: Long, deviceId: String, mapper: (Session, Boolean) -> T): Query<T>

  /** Stars or unstars a session for the device; an unstarred session keeps its row, marked deleted. */
  fun setFavorite(serverId: Long, eventId: Long, deviceId: String, isFavorite: Boolean)

  /** The event's tags in this locale, by name. */
  fun selectTags(eventId: Long, locale: String): Query<Tag>

  /** The event's ties of sessions to tags, speakers and locations. Re-runs when they change. */
  fun selectLinks(eventId: Long): Query<SessionLink>

  /** A session's speakers as the event's attendee rows name them, by last name. */
  fun <T : Any> selectSpeakers(eventId: Long, sessionId: Long, mapper: (serverId: Long, firstName: String?, lastName: String?) -> T): Query<T>

  /** A session's attachments in the order the event lists them. */
  fun selectAttachments(eventId: Long, sessionId: Long): Query<SessionDetailsAttachment>

  /** Forgets the event's tags of this locale, and its sessions' ties and attachments. */
  fun deleteContent(eventId: Long, locale: String)

  fun insertTag(eventId: Long, locale: String, tag: Tag)

  fun insertLink(eventId: Long, link: SessionLink)

  fun insertAttachment(eventId: Long, sessionId: Long, attachment: SessionDetailsAttachment)
}
