/*
 * Checks where the chats and meetings tab titles come from. It uses a fake EventService whose one
 * event emits a fixed component list once and then completes. ChatsTabTitle takes the chat
 * component's title, and MeetingsTitleProvider gives a default label when its component has none.
 * When the event has no meetings component, MeetingsTitleProvider completes without a value. The
 * component order is swapped between calls, so each provider must find its component by kind
 * rather than by position.
 */
package com.allenex.syrefen.ui.networking

import com.allenex.syrefen.api.content.entities.ChatComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.services.event.ChatEventComponent
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.MeetingsEventComponent
import com.allenex.syrefen.ui.networking.chats.ChatsTabTitle
import com.allenex.syrefen.ui.networking.meetings.MeetingsTitleProvider
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The networking tabs take their titles from the event's chat and meetings components. */
@RunWith(RobolectricTestRunner::class)
class NetworkingTabTitlesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * getAvailableComponents returns the same stream as getComponents. Strings and settings never
     * emit, so a provider that waited on them would never yield a title.
     */
    private fun events(vararg components: EventComponent<*>) = object : EventService {
        override fun observeEvent(): Observable<Event> = Observable.just(object : Event {
            override fun getComponents() = Observable.just(components.toList())
            override fun getAvailableComponents() = getComponents()
            override fun getId() = 1L
            override fun getStrings() = Observable.never<com.allenex.syrefen.api.content.entities.EventStrings>()
            override fun getSettings() = Observable.never<com.allenex.syrefen.api.content.entities.EventSettings>()
        })
        // currentEventMaybe is the first element of the same one-event stream; opening events and
        // traversal callbacks do nothing here.
        override fun currentEventMaybe(): Maybe<Event> = observeEvent().firstElement()
        override fun openLastEvent(): Completable = Completable.complete()
        override fun openEvent(id: Long): Completable = Completable.complete()
        override fun onTraversalStarted(traversal: flow.Traversal) = Unit
        override fun onTraversalCompleted(traversal: flow.Traversal) = Unit
    }

    @Test
    fun titlesComeFromTheComponentsOrTheDefaults() {
        // The chat JSON carries a title, which is the value expected from ChatsTabTitle.
        val chat = ChatEventComponent(1, Gson().fromJson("""{"id":"c","title":"Talks"}""", ChatComponent::class.java))
        val meetings = MeetingsEventComponent(1, Gson().fromJson("""{"id":"m"}""", MeetingsComponent::class.java))
        assertEquals("Talks", ChatsTabTitle(context, events(meetings, chat)).value().blockingFirst())
        // The meetings JSON has no title, so the expected text is the provider's default.
        assertEquals("Meetings", MeetingsTitleProvider(context, events(chat, meetings)).value().blockingFirst())
        // count() returning 0 shows that the title stream completes empty; blockingGet would hang
        // if the stream never completed.
        assertEquals(0L, MeetingsTitleProvider(context, events(chat)).value().count().blockingGet())
    }
}
