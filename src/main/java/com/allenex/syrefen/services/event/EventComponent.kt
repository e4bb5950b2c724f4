package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.AdministrationComponent
import com.allenex.syrefen.api.content.entities.AttendeesComponent
import com.allenex.syrefen.api.content.entities.ChatComponent
import com.allenex.syrefen.api.content.entities.MapComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.api.content.entities.ScheduleComponent
import com.allenex.syrefen.api.content.entities.SpeakersComponent
import com.allenex.syrefen.api.content.entities.WebViewComponent
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.badge.BadgeService
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.get
import com.allenex.syrefen.api.content.entities.EventComponent as ContentComponent

/**
 * One menu item of the open event [eventId], built by [EventComponentFactory] from the content
 * [component] of the event's settings.
 */
abstract class EventComponent<T : ContentComponent>(val eventId: Long, val component: T) : KoinComponent {

    /** The component's id in the event's settings. */
    val id: String?
        get() = component.id

    val title: String?
        get() = component.title

    /** The component's unread notifications, as its menu item shows them. */
    val badge: Observable<Badge<*>>
        get() = get<BadgeService>().badge(this)
}

class SpeakersEventComponent(eventId: Long, component: SpeakersComponent) :
        EventComponent<SpeakersComponent>(eventId, component)

class ScheduleEventComponent(eventId: Long, component: ScheduleComponent) :
        EventComponent<ScheduleComponent>(eventId, component) {

    val tags get() = component.tags
    val isFilterAvailable get() = component.isFilterAvailable
    val isTagPreselectionEnabled get() = component.isTagPreselectionEnabled
}

class AttendeesEventComponent(eventId: Long, component: AttendeesComponent) :
        EventComponent<AttendeesComponent>(eventId, component)

class WebViewEventComponent(eventId: Long, component: WebViewComponent) :
        EventComponent<WebViewComponent>(eventId, component)

/** The attendee's profile; [isRequired] says whether signing in is needed to use the event. */
class ProfileEventComponent(eventId: Long, component: com.allenex.syrefen.api.content.entities.ProfileComponent) :
        EventComponent<com.allenex.syrefen.api.content.entities.ProfileComponent>(eventId, component) {

    fun isRequired() = component.isRequired()
}

/** The profile component under the name the menu and the auth checks use. */
typealias ProfileComponent = ProfileEventComponent

class ReactNativeEventComponent(eventId: Long, component: ReactNativeComponent) :
        EventComponent<ReactNativeComponent>(eventId, component) {

    /** The React Native module the component shows, null when its name is unknown. */
    val viewType get() = component.settings?.findViewType()
    val props get() = component.settings?.props
}

class ChatEventComponent(eventId: Long, component: ChatComponent) :
        EventComponent<ChatComponent>(eventId, component)

class MeetingsEventComponent(eventId: Long, component: MeetingsComponent) :
        EventComponent<MeetingsComponent>(eventId, component)

/** The event's administration page, offered only to a signed-in attendee (see [OpenEvent]). */
class AdministrationEventComponent(eventId: Long, component: AdministrationComponent) :
        EventComponent<AdministrationComponent>(eventId, component)

class MapEventComponent(eventId: Long, component: MapComponent) :
        EventComponent<MapComponent>(eventId, component)
