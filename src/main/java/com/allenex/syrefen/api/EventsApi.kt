package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.mobile.entities.Event
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The events of the app and, per event, what opening it loads. */
interface EventsApi {

    /** The app's listed events; [density] is the bucket of the images ("xhdpi"). */
    @GET("events")
    fun getEvents(@Query("appPublicId") appPublicId: String,
                  @Query("language") language: String,
                  @Query("density") density: String): Single<List<Event>>

    /** Listed events whose title holds [query], and a hidden event whose code is [query]. */
    @GET("events/search")
    fun searchEvents(@Query("appPublicId") appPublicId: String,
                     @Query("query") query: String,
                     @Query("language") language: String,
                     @Query("density") density: String): Single<List<Event>>

    @GET("events/{eventId}/settings")
    fun getSettings(@Path("eventId") eventId: Long, @Query("language") language: String): Single<EventSettings>

    @GET("events/{eventId}/strings")
    fun getStrings(@Path("eventId") eventId: Long, @Query("language") language: String): Single<EventStrings>

    /**
     * The event's content in one object, each part a JSON array or object for the `mapping/` code:
     * "sessions", "tags", "tracks", "locations", "attendees" (speakers are those whose role is
     * "speaker"), "advertisements", "globalMap", "globalMapPins", "indoorMaps", "indoorMapInfos",
     * "polls".
     */
    @GET("events/{eventId}/content")
    fun getContent(@Path("eventId") eventId: Long, @Query("language") language: String): Single<JsonObject>
}
