package com.allenex.syrefen.polls.data

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType

/** The React Native component that runs an event's polls, and the properties it starts with. */
data class PollSettings(
    val eventId: Long,
    val componentName: String,
    val contentType: ContentType,
    val viewType: ReactViewType,
    val properties: Map<String, Any>
)

/**
 * The event's polls module from its settings ("polls.rn"), for the engine [version]: the module
 * (the polls one when the settings name none), its bundle kind and its props with the version.
 */
fun fromSettings(settings: EventSettings, eventId: Long, version: String): PollSettings {
    val rn = settings.settings?.polls?.rn ?: ReactNativeComponent.Settings()
    val viewType = rn.findViewType() ?: ReactViewType.POLL
    return PollSettings(eventId, viewType.value, rn.type, viewType, rn.props.orEmpty() + ("version" to version))
}
