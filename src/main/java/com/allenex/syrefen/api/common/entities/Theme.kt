package com.allenex.syrefen.api.common.entities

/** Colour theme of an event's branding, read by Gson from "theme". */
enum class Theme { LIGHT, DARK }
