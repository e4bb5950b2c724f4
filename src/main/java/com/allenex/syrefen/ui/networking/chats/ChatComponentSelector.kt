/*
 * Narrows a stream of events to their chat component, as used by the chats tab title.
 */
package com.allenex.syrefen.ui.networking.chats

import com.allenex.syrefen.services.event.ChatEventComponent
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventComponentsMapper
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

// Picks the first chat component out of the event components.
class ChatComponentSelector : ObservableTransformer<Event, ChatEventComponent> {

    /**
     * Each list from EventComponentsMapper gives its first ChatEventComponent or nothing, so
     * events without one are dropped; the cast holds because find matches only that type.
     */
    override fun apply(source: Observable<Event>): ObservableSource<ChatEventComponent> =
        source.flatMap(EventComponentsMapper).flatMapMaybe { components ->
            components.find { component -> component is ChatEventComponent }
                ?.let { Maybe.just(it) }
                ?: Maybe.empty<EventComponent<*>>()
        }.map { it as ChatEventComponent }
}
