package com.allenex.syrefen.services.event

import android.content.Context
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventLocales
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.events.StringsStore
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

/**
 * An event the app has open (id -1: none). [open] loads it in the app's language and publishes its
 * settings, strings and components; while open it is fetched again when the app returns to the
 * foreground or the language changes; [close] stops that.
 */
class OpenEvent(
        private val id: Long,
        context: Context,
        private val settings: EventSettingsRepository,
        private val strings: StringsStore,
        private val eventUpdater: EventUpdater,
        private val eventLocales: EventLocales,
        private val profiles: ProfilesRepository,
        private val appStateService: AppStateService,
        private val authService: AuthService,
        private val localeManager: AppLocaleManager) : Event {

    private val settingsRelay = BehaviorRelay.create<EventSettings>()
    private val stringsRelay = BehaviorRelay.create<EventStrings>()
    private val componentFactory = EventComponentFactory()
    private val disposables = CompositeDisposable()

    override fun getId() = id

    override fun getSettings(): Observable<EventSettings> = settingsRelay

    override fun getStrings(): Observable<EventStrings> = stringsRelay

    override fun getComponents(): Observable<List<EventComponent<*>>> =
            settingsRelay.map { it.components.mapNotNull { component -> componentFactory.create(id, component) } }

    /**
     * The components, less the administration page while nobody with a stored profile is signed in.
     */
    override fun getAvailableComponents(): Observable<List<EventComponent<*>>> = Observable.combineLatest(
            getComponents(),
            authService.isSignedIn(id).switchMapSingle { signedIn ->
                if (signedIn) profiles.getProfile(id).map { true }.toSingle(false) else Single.just(false)
            },
            BiFunction { components: List<EventComponent<*>>, hasProfile: Boolean ->
                if (hasProfile) components else components.filterNot { it is AdministrationEventComponent }
            })

    /**
     * Fetches the event from the backend first when [update] is set, then publishes what is stored.
     * Fails, publishing nothing, when the fetch fails or nothing is stored.
     */
    fun open(update: Boolean): Completable = load(update).doOnComplete {
        disposables.clear()
        disposables.add(Observable.merge(
                appStateService.getStateStream().distinctUntilChanged()
                        .skipWhile { it == AppState.FOREGROUND }.filter { it == AppState.FOREGROUND },
                localeManager.locale().skip(1))
                .switchMapCompletable {
                    // Offline the event stays as it was.
                    load(true).doOnError { Log.warn(TAG, "Event $id not updated", it) }.onErrorComplete()
                }
                .subscribe())
    }

    fun close() = disposables.clear()

    private fun load(update: Boolean): Completable {
        val locale = eventLocales.contentLocale(localeManager.getCurrentLocale())
        return (if (update) eventUpdater.update(id, locale) else Completable.complete())
                .andThen(Single.zip(settings.getSettings(id, locale), strings.getStrings(id, locale),
                        BiFunction { s: EventSettings, t: EventStrings -> s to t }))
                .doOnSuccess { (eventSettings, eventStrings) ->
                    settingsRelay.accept(eventSettings)
                    stringsRelay.accept(eventStrings)
                }
                .ignoreElement()
    }

    private companion object {
        const val TAG = "OpenEvent"
    }
}
