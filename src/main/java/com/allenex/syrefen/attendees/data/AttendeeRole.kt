package com.allenex.syrefen.attendees.data

/** The role of a person in an event's attendee lists: the core database's enum, under the name the lists use. */
typealias AttendeeRole = com.allenex.syrefen.db.sqldelight.AttendeeRole
