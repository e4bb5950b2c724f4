package com.allenex.syrefen.polls.data

import com.google.gson.JsonArray
import java.util.Date

/**
 * Stores an event's polls as its content sends them (id, name, status, sessionIds): each poll
 * replaces its earlier copy, whose session links go with it, in one transaction.
 */
fun PollDao.save(eventId: Long, json: JsonArray, now: Date = Date()) {
    val sent = json.map { it.asJsonObject }
    val polls = sent.map { poll ->
        val status = poll["status"]?.asString
        Poll(poll["id"].asLong, poll["name"].asString, eventId,
            Poll.Status.values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: Poll.Status.ACTIVE, now)
    }
    val links = sent.flatMap { poll ->
        poll["sessionIds"]?.asJsonArray?.map { PollSession(pollId = poll["id"].asLong, sessionId = it.asLong) }.orEmpty()
    }
    runInTransaction { dao ->
        dao.delete(polls)
        dao.insert(polls)
        dao.insertSessions(links)
    }
}
