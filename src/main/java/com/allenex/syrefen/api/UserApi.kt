package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.LocalFile
import com.allenex.syrefen.api.mobile.entities.AuthResponse
import com.allenex.syrefen.api.mobile.entities.Favorite
import com.allenex.syrefen.api.mobile.entities.MeetingEntity
import com.allenex.syrefen.api.mobile.entities.MeetingInterval
import com.allenex.syrefen.api.mobile.entities.MeetingInvitation
import com.allenex.syrefen.api.mobile.entities.PinInfo
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.api.mobile.entities.Question
import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.api.mobile.entities.SocialLogin
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Signing in to an event and what the signed-in attendee does. Calls without an event id act for
 * the attendee whose token the client sends (see [com.allenex.syrefen.api.common.Api]).
 */
interface UserApi {

    @GET("events/{eventId}/profiles/search")
    fun searchProfiles(@Path("eventId") eventId: Long, @Query("name") name: String): Single<List<ProfileSearchItem>>

    @POST("events/{eventId}/pin")
    fun requestPin(@Path("eventId") eventId: Long, @Body request: PinRequest): Single<PinInfo>

    @POST("events/{eventId}/pin/verify")
    fun verifyPin(@Path("eventId") eventId: Long, @Body verification: PinVerification): Single<AuthResponse>

    /** A newcomer's sign-up to the event; it waits for the organisers' approval. */
    @POST("events/{eventId}/registrations")
    fun register(@Path("eventId") eventId: Long, @Body request: RegistrationRequest): Completable

    /** The attendee's own profile, in the shape of the event's attendees. */
    @POST("events/{eventId}/social")
    fun socialLogin(@Path("eventId") eventId: Long, @Body login: SocialLogin): Single<AuthResponse>

    @GET("profile")
    fun getProfile(): Single<JsonObject>

    /** Changes the fields given; answers the whole profile. */
    @PUT("profile")
    fun updateProfile(@Body fields: JsonObject): Single<JsonObject>

    /** Uploads the JPEG at [path]; answers the photo's URL. */
    @PUT("profile/avatar")
    fun uploadAvatar(@Body @LocalFile("image/jpeg") path: String): Single<String>

    @DELETE("profile/avatar")
    fun removeAvatar(): Completable

    @GET("favorites")
    fun getFavorites(): Single<List<Favorite>>

    @PUT("favorites")
    fun setFavorite(@Body favorite: Favorite): Single<List<Favorite>>

    /** The session's moderated questions, with the attendee's own ones. */
    @GET("events/{eventId}/sessions/{sessionId}/questions")
    fun getQuestions(@Path("eventId") eventId: Long, @Path("sessionId") sessionId: Long): Single<List<Question>>

    @POST("events/{eventId}/sessions/{sessionId}/questions")
    fun askQuestion(@Path("eventId") eventId: Long, @Path("sessionId") sessionId: Long, @Body question: Question): Single<Question>

    /** Likes a question, or takes the like back when [like] is deleted; answers the like as stored. */
    @PUT("events/{eventId}/sessions/{sessionId}/questions/{questionId}/like")
    fun likeQuestion(@Path("eventId") eventId: Long, @Path("sessionId") sessionId: Long,
                     @Path("questionId") questionId: String, @Body like: QuestionLike): Single<QuestionLike>

    /** The signed-in attendee's meetings in the event. */
    @GET("events/{eventId}/meetings")
    fun getMeetings(@Path("eventId") eventId: Long): Single<List<MeetingEntity>>

    @POST("events/{eventId}/meetings")
    fun inviteToMeeting(@Path("eventId") eventId: Long, @Body invitation: MeetingInvitation): Single<MeetingEntity>

    /** [answer] is "confirm" (the invited side only) or "reject" (either side: the meeting is canceled). */
    @POST("events/{eventId}/meetings/{meetingId}/{answer}")
    fun answerMeeting(@Path("eventId") eventId: Long, @Path("meetingId") meetingId: Long,
                      @Path("answer") answer: String): Single<MeetingEntity>

    /** The times the signed-in attendee is free for meetings. */
    @GET("events/{eventId}/meetings/intervals")
    fun getMeetingIntervals(@Path("eventId") eventId: Long): Single<List<MeetingInterval>>

    /** Replaces the free times; answers them as stored. */
    @PUT("events/{eventId}/meetings/intervals")
    fun setMeetingIntervals(@Path("eventId") eventId: Long, @Body intervals: List<MeetingInterval>): Single<List<MeetingInterval>>
}
