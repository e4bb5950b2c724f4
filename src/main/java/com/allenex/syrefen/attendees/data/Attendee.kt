package com.allenex.syrefen.attendees.data

/**
 * A person's profile as their details show it: the photo, the contact fields of the info tab, of which the
 * name, phone, e-mail, company and position also go into a saved contact.
 */
data class Attendee(
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: String?,
    val city: String?,
    val company: String?,
    val position: String?,
    val skills: String?,
    val interests: String?,
    val description: String?,
    val vk: String?,
    val facebook: String?,
    val linkedIn: String?,
    val twitter: String?,
    val instagram: String?,
    val photo: String?
)
