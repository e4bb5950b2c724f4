/*
 * A Gson adapter that writes a Color as its toString text and reads a JSON primitive back through
 * ColorUtils.parse.
 */
package com.allenex.syrefen.api.common.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.allenex.syrefen.Color
import com.allenex.syrefen.ColorUtils
import java.lang.reflect.Type

class ColorAdapter : JsonSerializer<Color?>, JsonDeserializer<Color?> {

    override fun serialize(color: Color?, type: Type, context: JsonSerializationContext): JsonPrimitive? {
        return if (color != null) JsonPrimitive(color.toString()) else null
    }

    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): Color? {
        // Objects, arrays and JsonNull give null instead of throwing, so only string-like
        // primitives reach the parser.
        return if (json != null && json.isJsonPrimitive) ColorUtils.parse(json.asJsonPrimitive.asString) else null
    }
}
