/*
 * A Gson model of a listed event. Every field is nullable with a default, so a key missing from
 * the JSON leaves it null. Dates go through DateAdapter and colours through ColorAdapter.
 */
package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import com.allenex.syrefen.api.common.entities.Theme
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/** An event of the events list or of a search; a hidden event is found only by its code. */
data class Event(
        val fmwkId: String? = null,
        val eventId: Long? = null,
        val title: String? = null,
        val place: String? = null,
        val cfUid: String? = null,
        val uid: String? = null,
        val status: String? = null,
        val theme: Theme? = null,
        @JsonAdapter(DateAdapter::class) val startDate: Date? = null,
        @JsonAdapter(DateAdapter::class) val endDate: Date? = null,
        val address: String? = null,
        val timezone: String? = null,
        @JsonAdapter(ColorAdapter::class) val color: Color? = null,
        val iconUrl: String? = null,
        val thumbnailUrl: String? = null,
        val hideDate: Boolean? = null,
        val titles: Titles? = null,
        val registrationState: RegistrationState? = null,
        val readyState: ReadyState? = null,
        @JsonAdapter(ColorAdapter::class) val backgroundDominantColor: Color? = null
) {
    /**
     * Both titles are optional; a missing "titles" object leaves Event.titles null.
     */
    data class Titles(val registrationUrl: String? = null, val agendaTitle: String? = null)

    /**
     * Gson matches the constant names; a value that matches no constant is read as null.
     */
    enum class RegistrationState { NOT_STARTED, IN_PROGRESS, FINISHED }

    /**
     * As with RegistrationState, an unknown value is read as null, not rejected.
     */
    enum class ReadyState { NOT_READY, READY }
}
