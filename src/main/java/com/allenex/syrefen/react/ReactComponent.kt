package com.allenex.syrefen.react

import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType

/** A React Native screen to run: its title, the module's name and bundle kind, and its start properties. */
data class ReactComponent(
    val title: String,
    val componentName: String,
    val contentType: ContentType,
    val viewType: ReactViewType,
    val types: Map<String, Any> = emptyMap()
)
