/*
 * Converts event settings into PollSettings through fromSettings, tagging them with the id of the
 * event given at construction and a fixed string argument.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.polls.data.PollSettings
import com.allenex.syrefen.polls.data.fromSettings
import com.allenex.syrefen.services.event.Event
import io.reactivex.functions.Function

class PollSettingsMapper(private val event: Event) : Function<EventSettings, PollSettings> {
    override fun apply(settings: EventSettings): PollSettings = fromSettings(settings, event.getId(), "0.59.5")
}
