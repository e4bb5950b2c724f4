package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.SocialLogin
import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.data.AuthHistoryItem
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.meetings.service.MeetingsAlarmReceiver
import com.allenex.syrefen.services.event.EventService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * Sends what a social sign-in answered to the open event's server; the token it gives is stored
 * for the event with the sign-in in the auth history and the meetings' login alarm is set, then
 * [onSignedIn] runs. A sign-in that fails or is cancelled runs [onFailed].
 */
class SocialLoginListener(private val onSignedIn: () -> Unit, private val onFailed: () -> Unit) :
        SocialAuthService.SocialAuthListener, KoinComponent {
    private val events: EventService by inject()
    private val userApi: UserApi by inject()
    private val auth: AuthRepository by inject()
    private val history: AuthDatabase by inject()

    override fun onAuthSuccess(authInfo: SocialAuthService.AuthInfo) {
        events.currentEventMaybe().toSingle().map { it.getId() }
                .flatMapCompletable { eventId ->
                    userApi.socialLogin(eventId, SocialLogin(authInfo.getType(), authInfo.getToken(), authInfo.getUserId(), authInfo.getSecret()))
                            .flatMapCompletable { response ->
                                val profileId = response.attendeeId!!
                                auth.saveCredentials(eventId, AuthRepository.Credentials(profileId, response.token!!))
                                        .andThen(history.getAuthHistoryDao().insert(AuthHistoryItem(eventId, profileId, Date())))
                                        .andThen(MeetingsAlarmReceiver.setLoginAlarm(eventId, profileId))
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSignedIn, ::onAuthError)
    }

    override fun onAuthError(error: Throwable) {
        Log.warn("SocialAuth", "Social sign-in failed", error)
        onFailed()
    }

    override fun onAuthCancel() = onFailed()
}
