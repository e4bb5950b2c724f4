package com.allenex.syrefen.db.sqldelight

/**
 * A contact field of the event's attendee profiles: the profile value named [key] (phone, email,
 * city, company, position, skills, interests, description, vk, facebook, linkedIn, twitter,
 * instagram) shows under [title] in the group [groupId].
 */
data class ProfileField(val key: String = "", val title: String = "", val groupId: Long = 0)

/** The profile fields as the event's groups and fields list them. */
typealias Field2 = ProfileField

/** A group of profile fields: its header's [title] and [icon] name. */
data class Group2(val id: Long = 0, val title: String = "", val icon: String? = null)
