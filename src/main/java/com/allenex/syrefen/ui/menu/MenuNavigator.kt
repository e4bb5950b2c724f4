/*
 * Turns a tapped menu item into a call on the Flow found from the menu's context. A component is
 * matched by its type to a screen key built from its event id and component id, to a web page, or
 * to a React Native module. Web items without a url do nothing, and component types with no screen
 * only log. The tags path stores the tags, looks up the current event's schedule component off the
 * main thread, and then opens the tags screen. Exit replaces the whole history with the events
 * list.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.services.event.AdministrationEventComponent
import com.allenex.syrefen.services.event.AttendeesEventComponent
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.MapEventComponent
import com.allenex.syrefen.services.event.ProfileEventComponent
import com.allenex.syrefen.services.event.ChatEventComponent
import com.allenex.syrefen.services.event.MeetingsEventComponent
import com.allenex.syrefen.ui.networking.NetworkingKey
import com.allenex.syrefen.services.event.ReactNativeEventComponent
import com.allenex.syrefen.react.ReactComponent
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.services.event.ScheduleEventComponent
import com.allenex.syrefen.services.event.SpeakersEventComponent
import com.allenex.syrefen.services.event.WebViewEventComponent
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.EventsKey
import com.allenex.syrefen.ui.MapKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeesKey
import com.allenex.syrefen.ui.profile.EditProfileKey
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.ui.sessions.ScheduleKey
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.sessions.ScheduleTagsKey
import flow.Direction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get
import flow.Flow

/**
 * Opens what the menu's items lead to. Components with no screen in the app are logged.
 */
class MenuNavigator(private val context: Context) : MenuRouter, KoinComponent {

    /**
     * Each branch ends in set, Log.info or Unit, so the when as a whole is Unit and satisfies the
     * interface. Web and administration items open a WebKey only when the component has a url;
     * otherwise the Elvis yields Unit and nothing opens. A null component id becomes an empty
     * string in the keys: for example, a ScheduleEventComponent with event 7 and id null opens
     * ScheduleKey(7, ""). A React Native item opens only when its viewType is known, else its id
     * is logged. Chat and meetings items both open the same networking screen.
     */
    override fun navigate(component: EventComponent<*>) = when (component) {
        is WebViewEventComponent -> component.component.url
                ?.let { Flow.get(context).set(WebKey(params = WebPageParams(it, component.title))) }
                ?: Unit
        // The administration page is a web page of the event
        is AdministrationEventComponent -> component.component.url
                ?.let { Flow.get(context).set(WebKey(params = WebPageParams(it, component.title))) }
                ?: Unit
        is ProfileEventComponent -> Flow.get(context).set(EditProfileKey(EditProfile.Mode.EDIT))
        is ScheduleEventComponent -> Flow.get(context).set(ScheduleKey(component.eventId, component.id.orEmpty()))
        is SpeakersEventComponent -> Flow.get(context).set(AttendeesKey(component.id.orEmpty(), component.eventId, AttendeeRole.SPEAKER))
        is AttendeesEventComponent -> Flow.get(context).set(AttendeesKey(component.id.orEmpty(), component.eventId, AttendeeRole.ATTENDEE))
        is MapEventComponent -> Flow.get(context).set(MapKey(component.eventId, component.id.orEmpty()))
        is ChatEventComponent, is MeetingsEventComponent -> Flow.get(context).set(NetworkingKey(component.eventId, component.id.orEmpty()))
        // A React Native module the app knows by name
        is ReactNativeEventComponent -> component.viewType
                ?.let { type ->
                    Flow.get(context).set(ReactKey(component.eventId, component.id,
                            ReactComponent(component.title.orEmpty(), type.value, component.component.settings!!.type, type, component.props.orEmpty())))
                }
                ?: Log.info("Menu", "No React Native module for ${component.id}")
        else -> Log.info("Menu", "No screen for ${component.javaClass.simpleName}")
    }

    /** The first open of the schedule: the tags choice, preset to the component's tags, then the schedule. */
    override fun navigate(eventId: Long, tags: List<Long>) {
        // The tags are saved before the lookup and stay saved even when the lookup below fails and
        // no screen opens.
        get<SchedulePreferences>().setTags(eventId, tags)
        // Takes the first components list that the current event emits. With no current event the
        // Maybe completes empty, and since only success and error are handled, nothing opens. The
        // id is that of the first schedule component of this event, or empty if there is none. The
        // lookup runs on the io scheduler and the key is set on the main thread.
        get<Events.Manager>().currentEventMaybe()
                .flatMap { it.getComponents().firstElement() }
                .map { components -> components.filterIsInstance<ScheduleEventComponent>().firstOrNull { it.eventId == eventId }?.id.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ componentId -> Flow.get(context).set(ScheduleTagsKey(eventId, componentId, true)) },
                        { error -> Log.info("Menu", "Schedule could not be opened: ${error.message}") })
    }

    /** Leaving for the events list closes the open event. */
    override fun showAuth() = Flow.get(context).replaceHistory(EventsKey(), Direction.REPLACE)

    /** The attendee info item shows the signed-in attendee's personal info. */
    override fun showProfile() = Flow.get(context).set(PersonalInfoKey(PersonalInfo.Mode.ONBOARDING, false))
}
