/*
 * update fetches the three parts in parallel, then chains the store steps in a fixed order.
 * saveContent parses every list from the content JSON before it opens the transaction, then
 * replaces the event's rows table by table. session turns one session object into a row. The list
 * and date helpers do the Gson and date parsing that both of them use.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.EventsApi
import com.allenex.syrefen.api.common.entities.DateAdapter
import com.allenex.syrefen.api.content.entities.Advertisement
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.GlobalMapPin
import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.api.content.entities.Location
import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.entityId
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.events.StringsStore
import com.allenex.syrefen.mapping.asCreatedDbEntities
import com.allenex.syrefen.mapping.asDbEntities
import com.allenex.syrefen.mapping.asDbEntity
import com.allenex.syrefen.mapping.asGlobalMapPinDbEntities
import com.allenex.syrefen.mapping.toDeletedUuids
import com.allenex.syrefen.mapping.toIndoorMapPinsDbEntities
import com.allenex.syrefen.mapping.toIndoorMapsDbEntities
import com.allenex.syrefen.mapping.toLocationRelationsDbEntities
import com.allenex.syrefen.mapping.toAttachments
import com.allenex.syrefen.mapping.toSessionLinks
import com.allenex.syrefen.mapping.toTags
import com.allenex.syrefen.polls.data.PollDao
import com.allenex.syrefen.polls.data.save
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.util.Date
import java.util.Locale

/**
 * Fetches an event's settings, strings and content from the backend and stores them: the content in
 * the core database (one transaction), then the settings and strings, then the content locale.
 * Nothing is stored unless all three arrived; content that fails to store leaves the database as it was.
 */
class EventUpdater(
        private val api: EventsApi,
        private val database: Database,
        private val settings: EventSettingsRepository,
        private val strings: StringsStore,
        private val contentInfo: EventContentInfoRepository,
        private val polls: PollDao? = null,
        private val gson: Gson = Gson()) {

    /**
     * zip subscribes to all three requests and fails as soon as any one fails, so no store step
     * runs. The content locale is set last, only after the content, polls, settings and strings
     * have all been stored. Content with no "polls" array saves no polls.
     */
    fun update(eventId: Long, locale: String): Completable = Single.zip(
            api.getSettings(eventId, locale), api.getStrings(eventId, locale), api.getContent(eventId, locale),
            Function3 { settings: EventSettings, strings: EventStrings, content: JsonObject -> Triple(settings, strings, content) })
            .flatMapCompletable { (eventSettings, eventStrings, content) ->
                Completable.fromAction { saveContent(eventId, locale, content) }
                        // Room refuses the main thread; with no polls database the update stays on its thread
                        .andThen(polls?.let { dao -> Completable.fromAction { content["polls"]?.asJsonArray?.let { dao.save(eventId, it) } }
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) } ?: Completable.complete())
                        .andThen(settings.save(eventId, locale, eventSettings))
                        .andThen(strings.save(eventId, locale, eventStrings))
                        .andThen(contentInfo.setCurrentLocale(eventId, locale))
            }

    /**
     * All parsing, including every session row, happens before the transaction. A malformed date
     * or a missing serverId therefore throws before any row is touched.
     */
    private fun saveContent(eventId: Long, locale: String, content: JsonObject) {
        // associateBy keeps the last location for a repeated serverId; session() looks rooms up in
        // this map.
        val locations = list<Location>(content["locations"]).associateBy { it.serverId }
        val sessions = content["sessions"]?.asJsonArray?.map { session(eventId, locale, it.asJsonObject, locations) }.orEmpty()
        val attendees = list<Attendee>(content["attendees"])
        val advertisements = list<Advertisement>(content["advertisements"])
        val globalMap = content["globalMap"]?.let { gson.fromJson(it, GlobalMap::class.java) }
        val globalPins = list<GlobalMapPin>(content["globalMapPins"]).asGlobalMapPinDbEntities(eventId, locale)
        val indoorInfos = list<IndoorMapInfo>(content["indoorMapInfos"])
        val indoorMaps = toIndoorMapsDbEntities(eventId, locale, list<IndoorMap>(content["indoorMaps"])).maps
        // The SQLDelight transaction rolls back every statement below if any of them throws.
        database.transaction {
            // Stored sessions whose serverId is not in the new list are removed before the new
            // rows are inserted.
            database.sessionQueries.deleteAllExcept(eventId, locale, sessions.map { it.serverId })
            sessions.forEach { database.sessionQueries.insert(it) }
            saveSessionContent(eventId, locale, content)
            // Attendees are not replaced wholesale. Only the uuids from toDeletedUuids are
            // removed, and the delete query runs only when there is at least one.
            val deleted = attendees.toDeletedUuids()
            if (deleted.isNotEmpty()) database.attendeeQueries.deleteAttendees(deleted)
            attendees.asCreatedDbEntities().forEach { database.attendeeQueries.insert(it) }
            // Advertisements without a serverId add nothing to the list of ids to keep.
            database.advertisementQueries.deleteAllExcept(eventId, locale, advertisements.mapNotNull { it.serverId })
            advertisements.asDbEntities(eventId, locale).forEach { database.advertisementQueries.insert(it) }
            // Location links are cleared for the whole event, not just this locale. The global map
            // below is likewise cleared per event and saved only when the content has one.
            database.advertisementLocationQueries.deleteByEvent(eventId)
            advertisements.toLocationRelationsDbEntities(eventId).forEach { database.advertisementLocationQueries.insert(it) }
            database.globalMapQueries.deleteAll(eventId)
            globalMap?.let { database.globalMapQueries.save(it.asDbEntity(eventId)) }
            database.globalMapPinQueries.deleteAll(eventId, locale)
            globalPins.forEach { database.globalMapPinQueries.save(it) }
            database.indoorMapQueries.deleteByEvent(eventId, locale)
            indoorMaps.forEach { database.indoorMapQueries.insert(it) }
            indoorInfos.asDbEntities(eventId, locale).forEach { database.indoorMapInfoQueries.insert(it) }
            indoorInfos.toIndoorMapPinsDbEntities(eventId, locale).forEach { database.indoorMapPinQueries.insert(it) }
            // Locations are replaced per event and locale from the same map that gave the sessions
            // their rooms.
            database.locationQueries.deleteByEvent(eventId, locale)
            locations.values.toList().asDbEntities(eventId, locale).forEach { database.locationQueries.insert(it) }
        }
    }

    /** The sessions' tags, their ties to tags, speakers and locations, and their attachments. */
    private fun saveSessionContent(eventId: Long, locale: String, content: JsonObject) {
        // This runs inside saveContent's transaction, so tags, links and attachments change
        // together with the sessions and roll back with them.
        val queries = database.sessionListQueries
        queries.deleteContent(eventId, locale)
        content["tags"]?.asJsonArray?.toTags()?.forEach { queries.insertTag(eventId, locale, it) }
        // The raw session objects are read again here; links and attachments are keyed by each
        // session's serverId.
        content["sessions"]?.asJsonArray?.map { it.asJsonObject }?.forEach { session ->
            val sessionId = session["serverId"].asLong
            session.toSessionLinks(sessionId).forEach { queries.insertLink(eventId, it) }
            session.toAttachments().forEach { queries.insertAttachment(eventId, sessionId, it) }
        }
    }

    /**
     * A session row: its room is the name of its location, its track the category; [range] is the
     * length in minutes. The backend sends UTC times, so the local start is the UTC start.
     */
    private fun session(eventId: Long, locale: String, json: JsonObject, locations: Map<Long?, Location>): Session {
        // A session without "serverId" throws here and aborts the whole update before the
        // transaction opens.
        val serverId = json["serverId"].asLong
        val start = date(json["startDate"])
        // With no endDate the session ends when it starts, so its length below is 0. A session
        // from 10:00 to 11:30 gives 5,400,000 ms, divided by 60,000, which is 90 minutes.
        val end = json["endDate"]?.let(::date) ?: start
        // Upper-casing under Locale.US keeps the match independent of the device language.
        // "keynote" becomes "KEYNOTE" and is matched against SessionStyle names, while a missing
        // or unknown style falls back to EVENT.
        val style = json["style"]?.takeUnless { it.isJsonNull }?.asString?.toUpperCase(Locale.US)
        return Session(entityId(serverId, eventId, locale), serverId, eventId, locale, json["title"]?.asString.orEmpty(),
                start, start, ((end.time - start.time) / 60_000).toInt(), json["trackId"]?.asInt ?: 0,
                json["icon"]?.takeUnless { it.isJsonNull }?.asString,
                locations[json["locationId"]?.takeUnless { it.isJsonNull }?.asLong]?.name,
                json["content"]?.takeUnless { it.isJsonNull }?.asString,
                json["description"]?.takeUnless { it.isJsonNull }?.asString, SessionStyle.values().firstOrNull { it.name == style } ?: SessionStyle.EVENT,
                json["isVisible"]?.asBoolean ?: true)
    }

    /**
     * The `!!` turns a date the adapter cannot read into an exception, which fails the update.
     */
    private fun date(json: JsonElement): Date = DateAdapter().fromJsonTree(json)!!

    /**
     * The reified type lets the TypeToken carry List<T> to Gson at runtime. A missing key or a
     * JSON null gives an empty list.
     */
    private inline fun <reified T> list(json: JsonElement?): List<T> =
            json?.let { gson.fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }.orEmpty()
}
