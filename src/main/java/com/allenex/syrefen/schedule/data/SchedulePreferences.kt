package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.services.app.Preferences

/**
 * Remembers, per event, that its schedule has been opened from the menu (so its tags are
 * preselected only the first time).
 */
class SchedulePreferences(private val preferences: Preferences) {

    fun isScheduleOpened(eventId: Long) = preferences.getBoolean(key(eventId), false)

    fun setScheduleOpened(eventId: Long) = preferences.putBoolean(key(eventId), true)

    private fun key(eventId: Long) = "schedule.opened.$eventId"
}
