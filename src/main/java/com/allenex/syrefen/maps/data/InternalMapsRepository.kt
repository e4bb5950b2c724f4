package com.allenex.syrefen.maps.data

import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.events.EventContentInfoRepository
import com.squareup.sqldelight.Query
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/** A global map pin with the location it marks, if any. */
data class GlobalPinRecord(val pin: GlobalMapPin2, val locationId: Long?)

/**
 * The event's maps as the core database holds them in the event's current content locale: the
 * global map and its pins, the indoor floors with their plans and pins. Each stream emits again
 * when the stored event changes.
 */
class InternalMapsRepository(private val database: Database, private val contentInfo: EventContentInfoRepository) {

    fun hasGlobalMap(eventId: Long): Observable<Boolean> =
        database.globalMapQueries.globalMap(eventId) { id, _ -> id }.observe().map { it.isNotEmpty() }.subscribeOn(Schedulers.io())

    fun globalPins(eventId: Long): Observable<List<GlobalPinRecord>> = inLocale(eventId) { locale ->
        database.globalMapPinQueries.globalPins(eventId, locale) { serverId, event, contentLocale, latitude, longitude, title, text, icon, color, locationId ->
            GlobalPinRecord(GlobalMapPin2.GlobalMapPinImpl(serverId, event, contentLocale, latitude, longitude,
                text = text, title = title, icon = icon, color = color), locationId)
        }
    }

    /** The pin [pinId] of the global map, when it marks a location. */
    fun globalPin(eventId: Long, pinId: Long): Observable<List<GlobalPinRecord>> = inLocale(eventId) { locale ->
        database.globalMapPinQueries.globalPin(pinId, eventId, locale) { serverId, event, contentLocale, latitude, longitude, title, text, icon, color, locationId ->
            GlobalPinRecord(GlobalMapPin2.GlobalMapPinImpl(serverId, event, contentLocale, latitude, longitude,
                text = text, title = title, icon = icon, color = color), locationId)
        }
    }

    /** The event's floors that have a plan, in server id order. */
    fun indoorMaps(eventId: Long): Observable<List<IndoorItem>> =
        contentInfo.currentLocale(eventId).toObservable().switchMap { locale ->
            database.indoorMapQueries.selectByEvent(eventId, locale) { serverId, _, _, mapId, name -> Triple(serverId, mapId, name) }
                .observe()
                .map { floors ->
                    floors.mapNotNull { (serverId, mapId, name) ->
                        database.indoorMapInfoQueries.selectByEvent(eventId, mapId, locale) { _, _, _, imagePath, width, height ->
                            IndoorItem(serverId, name.orEmpty(), mapId, imagePath, width, height)
                        }.executeAsOneOrNull()
                    }
                }
        }.subscribeOn(Schedulers.io())

    /** The pins of the plan [floorId], each with the location it marks, if any. */
    fun indoorPins(eventId: Long, floorId: Long): Observable<List<Pair<IndoorMapPin2, Long?>>> = inLocale(eventId) { locale ->
        database.indoorMapPinQueries.selectWithLocation(eventId, floorId, locale) { serverId, event, x, y, title, text, icon, color, mapId, locationId ->
            IndoorMapPin2.IndoorMapPinImpl(serverId, event, locale, mapId, x, y, title, text, icon, color) to locationId
        }
    }

    /** The floor [mapId] of a location's map, named after the location ([title]). */
    fun locationMapByImage(mapId: Long, locationId: Long, title: String): Observable<IndoorItem> = locationFloor(mapId, title)

    /** The floor [mapId] on which the location's pin stands, named after the location ([title]). */
    fun locationMapByPin(mapId: Long, locationId: Long, title: String): Observable<IndoorItem> = locationFloor(mapId, title)

    /** The pin of the plan [floorId] that marks the location [locationId]; nothing while it has none. */
    fun locationPin(mapId: Long, floorId: Long, locationId: Long): Observable<IndoorMapPin2> = eventOfFloor(mapId).switchMap { eventId ->
        inLocale(eventId) { locale ->
            database.indoorMapPinQueries.selectByLocation(eventId, floorId, locationId, locale) { serverId, event, x, y, title, text, icon, color, map ->
                IndoorMapPin2.IndoorMapPinImpl(serverId, event, locale, map, x, y, title, text, icon, color)
            }
        }
    }.concatMapIterable { it.take(1) }

    private fun locationFloor(mapId: Long, title: String): Observable<IndoorItem> = eventOfFloor(mapId)
        .switchMap(::indoorMaps)
        .concatMapIterable { floors -> floors.filter { it.id == mapId }.map { it.copy(name = title) } }

    /**
     * Where the location [locationId] is drawn: the floor whose pin marks it, else the global map's pin
     * that marks it; nothing when no pin marks it.
     */
    fun locationPlace(eventId: Long, locationId: Long): Maybe<Pair<MapModel?, PinModel>> = indoorMaps(eventId).firstElement()
        .flatMap { floors ->
            Observable.fromIterable(floors).concatMapMaybe { floor ->
                indoorPins(eventId, floor.floorId).firstElement().flatMap { pins ->
                    val pin = pins.firstOrNull { it.second == locationId }?.first ?: return@flatMap Maybe.empty<Pair<MapModel?, PinModel>>()
                    Maybe.just(MapModel(floor.floorId, locationId) to PinModel(pin.serverId, floor.floorId))
                }
            }.firstElement()
        }
        .switchIfEmpty(globalPins(eventId).firstElement().flatMap { pins ->
            val pin = pins.firstOrNull { it.locationId == locationId } ?: return@flatMap Maybe.empty<Pair<MapModel?, PinModel>>()
            Maybe.just(null to PinModel(pin.pin.serverId, 0))
        })

    /** The event of the floor [mapId]; nothing when no event holds it. */
    private fun eventOfFloor(mapId: Long): Observable<Long> =
        Maybe.fromCallable<Long> { database.indoorMapQueries.eventOf(mapId).executeAsOneOrNull() }.toObservable().subscribeOn(Schedulers.io())

    private fun <T : Any> inLocale(eventId: Long, query: (String) -> Query<T>): Observable<List<T>> =
        contentInfo.currentLocale(eventId).toObservable().switchMap { query(it).observe() }.subscribeOn(Schedulers.io())

    /** The query's rows now and after each change of the tables it reads. */
    private fun <T : Any> Query<T>.observe(): Observable<List<T>> = Observable.create { emitter ->
        val listener = object : Query.Listener {
            override fun queryResultsChanged() = emitter.onNext(executeAsList())
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
        emitter.onNext(executeAsList())
    }
}
