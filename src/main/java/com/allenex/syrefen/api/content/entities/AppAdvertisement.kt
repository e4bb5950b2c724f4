package com.allenex.syrefen.api.content.entities

/** The advertisement row the events list may end with; only [Type.SYREFEN] shows one; a click opens [link]. */
data class AppAdvertisement(val type: Type = Type.NONE, val link: String? = null) {
    enum class Type { NONE, SYREFEN }
}
