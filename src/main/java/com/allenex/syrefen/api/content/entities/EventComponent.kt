package com.allenex.syrefen.api.content.entities

import com.allenex.syrefen.db.sqldelight.Group2
import com.allenex.syrefen.db.sqldelight.ProfileField
import com.google.gson.annotations.SerializedName

/**
 * One item of an event's menu, read from the "components" of its settings. [ComponentsAdapter]
 * picks the subclass by the element's "type"; every field may be absent.
 */
open class EventComponent(
        val id: String? = null,
        val title: String? = null,
        val icon: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventComponent || javaClass != other.javaClass) return false
        return id == other.id && title == other.title && icon == other.icon
    }

    override fun hashCode(): Int = ((id?.hashCode() ?: 0) * 31 + (title?.hashCode() ?: 0)) * 31 + (icon?.hashCode() ?: 0)
}

/** The schedule; [tags] may be preselected in its filter when both flags allow it. */
class ScheduleComponent(
        val tags: List<Long>? = null,
        @SerializedName("filterAvailable") private val filterAvailable: Boolean? = null,
        @SerializedName("tagPreselection") private val tagPreselection: Boolean? = null
) : EventComponent() {
    val isFilterAvailable get() = filterAvailable ?: false
    val isTagPreselectionEnabled get() = tagPreselection ?: false
}

class SpeakersComponent : EventComponent()

class AttendeesComponent : EventComponent()

/** A web page shown inside the app. */
class WebViewComponent(val url: String? = null) : EventComponent()

/**
 * The attendee's profile: how a PIN may be sent ([confirmationTypes]), which social sign-ins the
 * event offers ([registrationTypes]), whether signing in is required to use the event, and how
 * attendees' profiles show: their [fields] by [groups].
 */
class ProfileComponent(
        @SerializedName("required") private val required: Boolean? = null,
        val confirmationTypes: Set<ConfirmationType>? = null,
        val registrationTypes: Set<RegistrationType>? = null,
        val groups: List<Group2>? = null,
        val fields: List<ProfileField>? = null
) : EventComponent() {

    fun isRequired() = required ?: false

    enum class ConfirmationType {
        @SerializedName("email") EMAIL,
        @SerializedName("phone") PHONE
    }

    enum class RegistrationType {
        @SerializedName("facebook") FACEBOOK,
        @SerializedName("vk") VK,
        @SerializedName("linkedIn") LINKEDIN
    }
}

class ChatComponent : EventComponent()

class MeetingsComponent : EventComponent()

class AdministrationComponent(val url: String? = null) : EventComponent()

class MapComponent : EventComponent()
