/*
 * Wraps a content-layer event component in its matching service-layer EventComponent, chosen by
 * the component's runtime class. A fixed map pairs each of ten content types with a two-argument
 * builder. create looks up the builder for the class it is given, calls it with the id and the
 * component, and returns null when no builder is registered.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.AdministrationComponent
import com.allenex.syrefen.api.content.entities.AttendeesComponent
import com.allenex.syrefen.api.content.entities.ChatComponent
import com.allenex.syrefen.api.content.entities.MapComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.api.content.entities.ScheduleComponent
import com.allenex.syrefen.api.content.entities.SpeakersComponent
import com.allenex.syrefen.api.content.entities.WebViewComponent
import kotlin.reflect.KClass

/**
 * Keeps no mutable state, and the builder map is created once per instance.
 */
class EventComponentFactory {

    // Maps each content component type to the factory building its event component.
    private val componentFactories: Map<KClass<out com.allenex.syrefen.api.content.entities.EventComponent>,
            Function2<Long, *, EventComponent<out com.allenex.syrefen.api.content.entities.EventComponent>>> = mapOf(
            SpeakersComponent::class to { id: Long, component: SpeakersComponent -> SpeakersEventComponent(id, component) },
            ScheduleComponent::class to { id: Long, component: ScheduleComponent -> ScheduleEventComponent(id, component) },
            AttendeesComponent::class to { id: Long, component: AttendeesComponent -> AttendeesEventComponent(id, component) },
            WebViewComponent::class to { id: Long, component: WebViewComponent -> WebViewEventComponent(id, component) },
            ProfileComponent::class to { id: Long, component: ProfileComponent -> ProfileEventComponent(id, component) },
            ReactNativeComponent::class to { id: Long, component: ReactNativeComponent -> ReactNativeEventComponent(id, component) },
            ChatComponent::class to { id: Long, component: ChatComponent -> ChatEventComponent(id, component) },
            MeetingsComponent::class to { id: Long, component: MeetingsComponent -> MeetingsEventComponent(id, component) },
            AdministrationComponent::class to { id: Long, component: AdministrationComponent -> AdministrationEventComponent(id, component) },
            MapComponent::class to { id: Long, component: MapComponent -> MapEventComponent(id, component) })

    /**
     * The lookup uses the exact runtime class, so a subclass of a mapped type, such as one
     * extending ChatComponent, finds no entry and yields null, as does any unregistered type.
     */
    fun <T : com.allenex.syrefen.api.content.entities.EventComponent> create(id: Long, component: T): EventComponent<*>? {
        // Function types are erased at runtime, so the as? only checks that the value is a
        // Function2; the call is correct only while each map key matches its lambda's parameter
        // type.
        @Suppress("UNCHECKED_CAST")
        val factory = componentFactories[component::class] as? (Long, T) -> EventComponent<*>
        return factory?.invoke(id, component)
    }
}
