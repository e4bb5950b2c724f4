package com.allenex.syrefen.api.content.entities

/** The advertisement row the events list may end with; only [Type.SYREFEN] shows one. */
data class AppAdvertisement(val type: Type = Type.NONE) {
    enum class Type { NONE, SYREFEN }
}
