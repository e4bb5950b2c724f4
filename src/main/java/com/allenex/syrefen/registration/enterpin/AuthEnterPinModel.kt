package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.PinInfo
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.data.AuthHistoryItem
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.meetings.service.MeetingsAlarmReceiver
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.services.event.EventService
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * Checks the PIN that was sent to the contact kept in [scope] for the open event; a right one
 * stores the event's token and writes the sign-in to the auth history, then sets the meetings'
 * login alarm (`MeetingsAlarmReceiver.setLoginAlarm`).
 */
class AuthEnterPinModel(private val scope: RegistrationScopeModel?, val source: AuthSource) : KoinComponent {

    private val userApi: UserApi by inject()
    private val auth: AuthRepository by inject()
    private val history: AuthDatabase by inject()
    private val events: EventService by inject()

    val pinLength get() = scope?.pinInfo?.pinLength ?: 0

    /** Milliseconds before another PIN may be asked for. */
    val resendTimeout get() = scope?.pinInfo?.resendTimeout ?: 0

    val contact get() = scope?.contact

    fun verifyPin(pin: String): Completable = eventId().flatMapCompletable { eventId ->
        userApi.verifyPin(eventId, PinVerification(scope!!.confirmationType!!, scope.contact!!, pin))
                .flatMapCompletable { response ->
                    val profileId = response.attendeeId!!
                    auth.saveCredentials(eventId, AuthRepository.Credentials(profileId, response.token!!))
                            .andThen(history.getAuthHistoryDao().insert(AuthHistoryItem(eventId, profileId, Date())))
                            .andThen(MeetingsAlarmReceiver.setLoginAlarm(eventId, profileId))
                }
    }

    fun resendPin(): Single<PinInfo> = eventId().flatMap { eventId ->
        userApi.requestPin(eventId, PinRequest(scope!!.confirmationType!!, scope.contact!!))
    }.doOnSuccess { scope?.pinInfo = it }

    private fun eventId() = events.currentEventMaybe().toSingle().map { it.getId() }
}
