/*
 * Reads and writes a mixed list of EventComponent as a JSON array whose objects each carry a
 * "type" tag naming their concrete class. On read, the tag is looked up in a fixed name-to-class
 * map and the Gson context builds the object. On write, the runtime class is looked up in the
 * reversed map and the tag is added to the context's output. Because typesMap is derived from
 * componentsMap, adding a component to componentsMap gives it a tag for both directions.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ComponentsAdapter : JsonDeserializer<List<EventComponent>>,
    JsonSerializer<List<EventComponent>> {

    companion object {
        private const val TYPE = "type"

        /**
         * Keys are exact, case-sensitive tags, and an unknown tag drops the element when reading.
         */
        private val componentsMap = mapOf(
            "Schedule" to ScheduleComponent::class.java,
            "Speakers" to SpeakersComponent::class.java,
            "Attendees" to AttendeesComponent::class.java,
            "WebView" to WebViewComponent::class.java,
            "Profile" to ProfileComponent::class.java,
            "RN" to ReactNativeComponent::class.java,
            "Chat" to ChatComponent::class.java,
            "Meetings" to MeetingsComponent::class.java,
            "Administration" to AdministrationComponent::class.java,
            "Map" to MapComponent::class.java
        )

        /**
         * The lookup is by exact runtime class, so an unlisted subclass of a component has no tag
         * and is dropped when writing.
         */
        private val typesMap = componentsMap.entries.associateBy({ it.value }) { it.key }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<EventComponent>? =
        if (json == null || !json.isJsonArray) {
            null
        } else {
            json.asJsonArray?.mapNotNull { e ->
                val o = if (e != null && e.isJsonObject) e.asJsonObject else null
                val type = o?.get(TYPE)
                val asStr = if (type != null && type.isJsonPrimitive) type.asJsonPrimitive?.asString else null
                // Non-object elements, a missing or non-primitive type, an empty tag and an
                // unmapped tag all give null, which mapNotNull discards. For example,
                // [{"type":"Map"}, 5] yields a single MapComponent.
                val cls = asStr?.let { if (it.isNotEmpty()) componentsMap[it] else null }

                // Elements that fail to parse are skipped
                val result = cls?.let {
                    try {
                        context.deserialize<EventComponent>(e, it)
                    } catch (e: JsonParseException) {
                        null
                    }
                }

                result
            }
        }

    override fun serialize(
        list: List<EventComponent>?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonArray? {
        return if (list != null) {
            JsonArray().apply {
                list
                    .mapNotNull { component ->
                        val type = typesMap[component.javaClass]
                        val element = if (type != null) {
                            context
                                .serialize(component)
                                .asJsonObject
                                .apply { addProperty(TYPE, type) }
                        } else {
                            null
                        }

                        element
                    }
                    .forEach { element ->
                        add(element)
                    }
            }
        } else {
            null
        }
    }
}
