package com.allenex.syrefen.api.content.entities

/** Meetings are on for an event whose menu has the meetings component. */
val EventSettings.meetingsEnabled: Boolean
    get() = components.any { it is MeetingsComponent }
