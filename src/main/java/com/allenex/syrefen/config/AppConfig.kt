package com.allenex.syrefen.config

/** Whether the app serves one event or lists many (it then starts on the events list). */
enum class ApplicationType { SINGLE, MULTI }

/** What kind of app this build is. */
object AppConfig {

    /** This build lists events and lets the user leave one for the list. */
    val applicationType = ApplicationType.MULTI
}
