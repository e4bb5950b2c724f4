package com.allenex.syrefen.attendees

/** A person's name as the lists, chats and contacts show it. */
object AttendeeNames {

    /** First and last name joined by a space; a missing part is left out, so the last name ends the text. */
    fun fullName(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName?.trim(), lastName?.trim()).filter { it.isNotEmpty() }.joinToString(" ")

    fun get(firstName: String?, lastName: String?): String = fullName(firstName, lastName)
}
