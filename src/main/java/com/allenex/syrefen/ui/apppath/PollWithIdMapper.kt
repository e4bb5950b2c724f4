/*
 * Loads the first settings value of an event, maps it to PollSettings and adds the poll id to its
 * properties; firstOrError fails the Single if the settings stream ends empty.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.polls.data.PollSettings
import com.allenex.syrefen.services.event.Event
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class PollWithIdMapper(private val pollId: Long) : Function<Event, SingleSource<out PollSettings>> {
    override fun apply(t: Event): SingleSource<out PollSettings> =
            t.getSettings().firstOrError()
                    .map(PollSettingsMapper(t))
                    .map {
                        // An existing "pollId" entry is replaced, so the linked id always wins.
                        val newMap = it.properties + ("pollId" to pollId)
                        // copy keeps all other fields.
                        it.copy(properties = newMap)
                    }
}
