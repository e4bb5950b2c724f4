package com.allenex.syrefen.mapping

import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.db.sqldelight.Tag
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The event content's tags; one without an id or title is dropped. */
fun JsonArray.toTags(): List<Tag> = mapNotNull { json ->
  val tag = json.asJsonObject
  val serverId = tag.long("serverId") ?: return@mapNotNull null
  Tag(serverId, tag.string("title") ?: return@mapNotNull null)
}

/** A session's ties, as its content lists them: its tags, its speakers and its location. */
fun JsonObject.toSessionLinks(sessionId: Long): List<SessionLink> =
    ids("tagIds").map { SessionLink(sessionId, SessionLink.Type.TAG, it) } +
        ids("speakerIds").map { SessionLink(sessionId, SessionLink.Type.SPEAKER, it) } +
        listOfNotNull(long("locationId")?.let { SessionLink(sessionId, SessionLink.Type.LOCATION, it) })

/** A session's attachments, numbered in the order it lists them; one without a title is dropped. */
fun JsonObject.toAttachments(): List<SessionDetailsAttachment> =
    get("attachments")?.takeIf { it.isJsonArray }?.asJsonArray.orEmpty().mapIndexedNotNull { i, json ->
      val attachment = json.asJsonObject
      SessionDetailsAttachment.SessionDetailsAttachmentImpl(i.toLong(), attachment.string("title") ?: return@mapIndexedNotNull null,
          attachment.string("mime"), attachment.string("url"))
    }

private fun JsonArray?.orEmpty(): List<JsonElement> = this?.toList() ?: emptyList()

private fun JsonObject.ids(name: String) =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray.orEmpty().filter { !it.isJsonNull }.map { it.asLong }

private fun JsonObject.long(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asLong

private fun JsonObject.string(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString
