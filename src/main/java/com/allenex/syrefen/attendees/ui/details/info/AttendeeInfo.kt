package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.attendees.data.AttendeeDetails
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

/** The model of the details' info tab: the person, and the rows of their sessions and contact fields. */
interface AttendeeInfo {

    val details: Observable<AttendeeDetails>

    fun attendeeInfoItems(): Observable<List<ModularItem>>

    fun loadAttendee()

    fun trackName(name: String)

    fun dispose()
}
