/*
 * Builds the app's object graph once, from the Application, and then uses it. Every get() below
 * depends on Koin being started, so the startKoin block must stay first in init. The companion
 * reads settings.json into the property map that Koin is started with, and supplies koinModuleApp
 * next to the feature modules. localizeAppContext also reads from Koin, so it only works on a
 * constructed component.
 */
package com.allenex.syrefen

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import app.android.createLocalizedContext
import com.allenex.syrefen.analytics.koinModuleAnalytics
import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.lang.koinModuleLanguageSelector
import com.allenex.syrefen.multievent.koinModuleEvents
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.logging.LogListener
import com.allenex.syrefen.services.koinLoggerModule
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.policy.koinModulePrivacyPolicy
import com.allenex.syrefen.registration.koinModuleRegistration
import com.allenex.syrefen.schedule.koinModuleSchedule
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleAppServices
import com.allenex.syrefen.services.koinModuleNavigation
import com.allenex.syrefen.services.badge.koinModuleBadges
import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.event.koinModuleEventService
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.DEFAULT_ACCENT_COLOR
import com.allenex.syrefen.services.navigation.SessionManager
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TraversalManager
import com.allenex.syrefen.services.notifications.AndroidNotificationsPresenter
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.ui.common.dispatcher.FlowViewDispatcher
import com.allenex.syrefen.ui.common.widget.TextView
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.resources.Attr
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.ui.menu.MenuModel
import com.allenex.syrefen.ui.menu.MenuNavigator
import com.allenex.syrefen.ui.menu.MenuPresenter
import com.allenex.syrefen.ui.menu.MenuPresenterContract
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.syrefen.ui.dynamic.DynamicValuesManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.get
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.InputStreamReader

/**
 * Starts the app: Koin with every module and the settings of assets/[SETTINGS_FILE] as its
 * properties, the log listeners and the crash handler, the app-state service and the dynamic values.
 */
class AppComponent(private val app: Application) : KoinComponent {

    init {
        startKoin {
            androidContext(app)
            // The settings are loaded as properties together with the modules, so any definition
            // resolved later can read a setting by its key. If settings.json is missing, or holds
            // a value that value() cannot convert, the constructor throws and the app does not
            // start.
            properties(readSettings(app.assets))
            // Every type the init block and localizeAppContext ask for, and every get() inside a
            // definition, must be bound in one of these modules. Otherwise resolution fails when
            // it is first asked for.
            modules(listOf(koinModuleApp, koinModuleCoreDatabase, koinModuleEventData, koinModulePrivacyPolicy,
                    koinModuleEvents,
                    koinLoggerModule, koinModuleLanguageSelector, koinModuleAnalytics, koinModuleAppServices,
                    koinModuleNavigation, koinModuleRegistration, koinModuleBadges, koinModuleSchedule,
                    com.allenex.syrefen.attendees.koinModuleAttendees, koinModuleEventService,
                    com.allenex.syrefen.chats.koinModuleChats,
                    com.allenex.syrefen.maps.koinModuleMaps,
                    com.allenex.syrefen.profile.koinModuleProfile,
                    com.allenex.syrefen.meetings.koinModuleMeetings))
        }
        // The bound list may hold null entries, which filterNotNull drops. The listeners are added
        // before the following steps, so anything those steps log already reaches them.
        get<List<LogListener?>>().filterNotNull().forEach(Log::addListener)
        Log.installCrashHandler()
        get<AppStateService>().start()
        // The app's Picasso keeps its images in the memory cache that closing an event empties
        Picasso.setSingletonInstance(Picasso.Builder(app).memoryCache(get()).build())
        // The dynamic values follow the open event once the main thread is free, so the start does
        // not wait for the event services to be built.
        Handler(Looper.getMainLooper()).post { get<DynamicValuesManager>().subscribeToSettings() }
    }

    /** The application context in the app's language (the chosen one, else the device's or the default). */
    fun localizeAppContext(): Context = app.createLocalizedContext(get<AppLocaleManager>().getCurrentLocale().locale)

    /**
     * koinModuleApp is built once with the class, but its definitions only run when Koin first
     * resolves them. So none of them can be used before startKoin.
     */
    private companion object {
        // Opened from the root of the app's assets.
        const val SETTINGS_FILE = "settings.json"

        /** Strings, booleans and string arrays as they are; the advertisement setting as [AppAdvertisement]. */
        fun readSettings(assets: AssetManager): Map<String, Any> =
                InputStreamReader(assets.open(SETTINGS_FILE)).use { JsonParser.parseReader(it).asJsonObject }
                        .entrySet().associate { (key, value) -> key to value(key, value) }

        // The key is checked first, so the advertisement object never reaches the primitive
        // branches. For example, ["a","b"] becomes an array of "a" and "b", true becomes a
        // Boolean, and 30 becomes the text "30". A JSON null, any other object, or an array
        // element that is not a primitive throws.
        private fun value(key: String, value: JsonElement): Any = when {
            key == "app.advertisement" -> Gson().fromJson(value, AppAdvertisement::class.java)
            // Arrays are stored as Array<String>, not as a List.
            value.isJsonArray -> value.asJsonArray.map { it.asString }.toTypedArray()
            // Only JSON booleans stay typed; numbers fall through to the else branch as their
            // text.
            value.asJsonPrimitive.isBoolean -> value.asBoolean
            else -> value.asString
        }

        /** The types the code injects that no feature module binds. */
        val koinModuleApp = module {
            // Lets definitions inject the AssetManager without a Context.
            single<AssetManager> { androidContext().assets }
            single { AppLocaleManager(get()) }
            single { SessionManager() }
            // A new presenter for each request, built around the Context passed as its parameter.
            // Asking for one without a Context parameter fails.
            factory<MenuPresenterContract> { (context: Context) -> MenuPresenter(MenuModel(context), MenuNavigator(context)) }
            single { SchedulePreferences(get()) }
            single { TraversalManager() }
            single { com.allenex.syrefen.services.richtext.RichTextService() }
            // Bound only under Transition.ViewListener, so it can be resolved by that type alone.
            single<Transition.ViewListener> { FlowViewDispatcher(get()) }
            // bind makes the one instance reachable both as AndroidNotificationsPresenter and as
            // NotificationsPresenter.
            single { AndroidNotificationsPresenter(androidContext()) } bind NotificationsPresenter::class
            single {
                // Starts with the default accent colour and the light theme until the subscription
                // posted in init takes over. The map ties each widget class to the theme attribute
                // of its default style.
                DynamicValuesManager(get(), Color(DEFAULT_ACCENT_COLOR), Theme.LIGHT,
                        mapOf(TextView::class to android.R.attr.textViewStyle, Toolbar::class to Attr.toolbarStyle))
            }
        }
    }
}
