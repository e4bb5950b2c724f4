package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import com.syrefen.pager.TabItem
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.MeetingsEventComponent
import com.allenex.syrefen.services.event.EventComponentsMapper
import com.allenex.syrefen.services.event.EventService
import com.allenex.forumrg.mvproduction.R
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Converts events stream to stream of texts suitable as a title of
 * the [NetworkingMeetingsTab].
 */
class MeetingsTitleProvider(private val context: Context,
                            private val events: EventService) : TabItem.TitleSource {

    /**
     * A null title on the meetings component falls back to R.string.meetings_title. An event with no
     * meetings component produces no emission at all.
     */
    override fun value(): Observable<CharSequence> =
        events.observeEvent()
            .compose(EventComponentTransformer())
            .map { it.title ?: context.getString(R.string.meetings_title) }

    /**
     * Observable transformer for EventService stream
     */
    class EventComponentTransformer : ObservableTransformer<Event, MeetingsEventComponent> {

        /**
         * Only the first meetings component among an event's mapped components is used. flatMapMaybe drops
         * events without one instead of failing the stream, and the cast after it cannot fail
         * because only meetings components get through.
         */
        override fun apply(upstream: Observable<Event>): ObservableSource<MeetingsEventComponent> =
            upstream.flatMap(EventComponentsMapper)
                .flatMapMaybe { it.firstOrNull { comp -> comp is MeetingsEventComponent }?.let { comp -> Maybe.just(comp) } ?: Maybe.empty() }
                .map { it as MeetingsEventComponent }

    }

}
