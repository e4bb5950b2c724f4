package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.services.app.Preferences

/**
 * Remembers, per event, that its schedule has been opened from the menu (so its tags are
 * preselected only the first time), and the tags its schedule is filtered by.
 */
class SchedulePreferences(private val preferences: Preferences) {

    fun isScheduleOpened(eventId: Long) = preferences.getBoolean(key(eventId), false)

    fun setScheduleOpened(eventId: Long) = preferences.putBoolean(key(eventId), true)

    private fun key(eventId: Long) = "schedule.opened.$eventId"

    /** The tags whose sessions the schedule shows; none shows every session. */
    fun tags(eventId: Long): Set<Long> = preferences.getStringSet(tagsKey(eventId)).mapNotNull { it.toLongOrNull() }.toSet()

    fun setTags(eventId: Long, tags: Collection<Long>) = preferences.putStringSet(tagsKey(eventId), tags.map { it.toString() }.toSet())

    private fun tagsKey(eventId: Long) = "schedule.tags.$eventId"
}
