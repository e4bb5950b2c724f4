package com.allenex.syrefen.polls.data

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
