/*
 * Builds the reactive side-menu item list for the current event and serves the menu's other
 * actions: schedule and authorization checks for the first emitted event, auth navigation,
 * clearing a component's notifications and sending support feedback. The item list is rebuilt
 * whenever the event, its settings, strings, components with their badges, or the attendee profile
 * change, and switchMap drops the previous event's streams when a new event arrives. Items follow
 * a fixed order: brand header, ordinary components, divider, profile and attendee info, admin,
 * exit, then partner and theme logos.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import com.syrefen.feedback.Feedback
import com.syrefen.feedback.FeedbackSender
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.content.entities.theme
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.config.AppConfig
import com.allenex.syrefen.config.ApplicationType
import com.allenex.syrefen.profile.data.Profile
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.event.AdministrationEventComponent
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.ProfileComponent
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuComponentItem
import com.allenex.syrefen.ui.menu.divider.DividerItem
import com.allenex.syrefen.ui.menu.logo.MenuLogoItem
import com.allenex.syrefen.ui.menu.logo.PartnerLogoItem
import com.allenex.syrefen.ui.menu.logo.ResourceLogoItem
import com.allenex.forumrg.mvproduction.R
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4
import org.koin.core.KoinComponent
import org.koin.core.inject

class MenuModel(private val context: Context) : MenuModelContract, KoinComponent {
    /**
     * Each dependency is resolved from Koin on first access through the inject delegate, not when
     * the model is constructed.
     */
    private val events: Events.Manager by inject()
    private val tokens: AuthRepository by inject()
    private val profiles: ProfilesRepository by inject()
    private val notifications: NotificationsRepository by inject()
    private val preferences: SchedulePreferences by inject()
    private val notificationsPresenter: NotificationsPresenter by inject()
    private val authFactory: AuthNavigatorFactory by inject()
    private val feedbackSender: FeedbackSender by inject()

    override val analytics: Analytics by inject()

    /**
     * A new pipeline is built on every read of this property; combineLatest emits nothing until
     * settings, strings, component data and profile have each emitted at least once, then rebuilds
     * the whole list on any change.
     */
    override val menuItems: Observable<List<ModularItem>>
        get() = events.event()
            .switchMap { event ->
                Observable.combineLatest(
                    event.getSettings(),
                    event.getStrings(),
                    event.getAvailableComponents()
                        .map { components -> components.toList() }
                        .distinctUntilChanged()
                        .switchMap(ComponentsToBadgesMapper)
                        .distinctUntilChanged(),
                    profiles.profile(event.getId()),
                    Function4 { settings: EventSettings, strings: EventStrings, components: List<EventComponentData>, profile: Profile ->

                        val items = mutableListOf<ModularItem>()
                        createBrandHeader(settings)?.also(items::add)

                        // Creating the component items
                        var profileItem: MenuComponentItem? = null
                        // Profile and admin components are held back so they land after the
                        // divider; if several of one kind arrive, the last one wins.
                        var adminItem: MenuComponentItem? = null

                        components.forEach {
                            val component = it.component
                            // Untitled components produce null and are skipped, including profile
                            // or admin ones, which then leave their slot empty.
                            when (component) {
                                is ProfileComponent -> profileItem = createComponentItem(it)
                                is AdministrationEventComponent -> adminItem = createComponentItem(it)
                                else -> createComponentItem(it)?.also(items::add)
                            }
                        }

                        // Items may already hold the brand header, so a header alone also makes
                        // this true.
                        val isComponentItemsAdded = items.isNotEmpty()

                        // Creating the divider after components
                        if (isComponentItemsAdded && (profileItem != null || adminItem != null || AppConfig.applicationType == ApplicationType.MULTI)) {
                            // Example: two titled ordinary components, no profile or admin and an
                            // app type other than MULTI give no divider; adding a titled profile
                            // component, or running as MULTI, adds one.
                            items.add(DividerItem())
                        }

                        // Creating the profile item
                        profileItem?.also {
                            items.add(it)
                            // customInfo wins whenever it is non-null, so an empty customInfo
                            // hides the attendee item even when info has text; info is used only
                            // when customInfo is null.
                            val attendeeInfo = (profile.customInfo ?: profile.info).takeUnless { it.isNullOrEmpty() }
                            if (attendeeInfo != null) {
                                // The attendee info item only follows a profile item, passing the
                                // optional strings title together with a fallback resource id.
                                val item = MenuApplicationItem(MenuApplicationItem.Type.PROFILE, strings.attendeeInfo?.title, R.string.menu_attendee_info, R.drawable.icon_info_32)
                                items.add(item)
                            }
                        }

                        // Creating the admin item
                        adminItem?.also(items::add)

                        // Creating the "Exit" item for the multi-app
                        if (AppConfig.applicationType == ApplicationType.MULTI) {
                            // Only MULTI apps get Exit, placed after the profile and admin items.
                            MenuApplicationItem(MenuApplicationItem.Type.EXIT, null, R.string.menu_exit, R.drawable.icon_exit_32)
                                .also(items::add)
                        }

                        // Creating the logos at the bottom of the menu
                        createMenuLogo(settings)?.also(items::add)
                        // Logos close the list: partner logo first, then the bundled theme logo.
                        createThemeLogo(settings)?.also(items::add)

                        items
                    }
                )
            }

    /**
     * Reads only the first event and yields true when the schedule has not been opened for its id;
     * firstOrError fails if event() completes before emitting.
     */
    override fun shouldPreselectTags(): Single<Boolean> = events.event()
            .map(ScheduleTimeMapper)
            .firstOrError()
            .map { !preferences.isScheduleOpened(it) }

    /**
     * Checks stored credentials for the first emitted event's id, building a new Single on each
     * read.
     */
    override val isAuthorized: Single<Boolean>
        get() = events.event()
            .map(EventTimeMapper)
            .firstOrError()
            .flatMap { tokens.hasCredentials(it) }

    override fun setCurrentEvent(id: Long) {
        // Writes to the same schedule preferences that shouldPreselectTags reads through
        // isScheduleOpened.
        preferences.setScheduleOpened(id)
    }

    override fun getAuthService(source: AuthSource): AuthNavigator {
        // Each call wraps the context and source in a new MenuAuthHost for the factory.
        return authFactory.create(MenuAuthHost(context, source))
    }

    override fun markAsRead(componentId: String): Completable {
        // Shown notifications for the component are dismissed before the stored ones are deleted;
        // if loading them fails, neither step runs.
        return notifications.notifications(componentId)
            .doOnSuccess { notificationsPresenter.dismiss(it) }
            .flatMapCompletable { notifications.delete(componentId) }
    }

    /**
     * Builds the support email and passes it to the feedback sender
     */
    suspend override fun sendFeedback() {
        // Address and subject both come from this context's string resources.
        val email = context.getString(R.string.email_support)
        val subject = context.getString(R.string.email_support_subject)
        feedbackSender.send(context, Feedback(email, subject))
    }

    /**
     * Pairs a component with its current badge; data-class equality drives the
     * distinctUntilChanged in menuItems.
     */
    data class EventComponentData(val component: EventComponent<*>, val badge: Badge<*>)

    private fun createMenuLogo(settings: EventSettings): PartnerLogoItem? {
        return settings.branding?.bottomMenuLogo?.let {
            // This return leaves createMenuLogo itself, so a bottom logo without an image yields
            // no item.
            val image = it.image ?: return null
            PartnerLogoItem(image, it.url)
        }
    }

    private fun createThemeLogo(settings: EventSettings): ResourceLogoItem? {
        return settings.branding?.run {
            // The bundled logo shows only when syrefenMenuLogo exists and is visible; the DARK
            // theme picks the dark drawable, every other theme the light one.
            if (syrefenMenuLogo?.isVisible == true) {
                when (settings.theme) {
                    Theme.DARK -> ResourceLogoItem(R.drawable.menu_logo_dark)
                    else -> ResourceLogoItem(R.drawable.menu_logo_light)
                }
            } else {
                null
            }
        }
    }

    private fun createBrandHeader(settings: EventSettings): MenuLogoItem? {
        // Both branding and a top logo are required; the header title comes from branding and may
        // be null.
        val branding = settings.branding ?: return null
        val logo = branding.topMenuLogo ?: return null
        return MenuLogoItem(logo.type, settings.branding?.title, logo.image, logo.url)
    }

    private fun createComponentItem(data: EventComponentData): MenuComponentItem? {
        // A null title yields no item, so untitled components never reach the menu.
        return data.component.title?.let { title ->
            MenuComponentItem(title, data.component, data.badge)
        }
    }
}
