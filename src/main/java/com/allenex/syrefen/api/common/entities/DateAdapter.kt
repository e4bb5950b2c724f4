/*
 * A Gson adapter for the backend's UTC timestamps, attached to each field through @JsonAdapter.
 */
package com.allenex.syrefen.api.common.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reads and writes a `Date?` as an ISO 8601 UTC string, e.g. "2020-03-01T09:30:00Z". */
class DateAdapter : TypeAdapter<Date?>() {
    /**
     * A new SimpleDateFormat for each call, since that class is not thread-safe. The Z is a
     * literal, so an offset or milliseconds fails to parse.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(format().format(value))
    }

    override fun read(reader: JsonReader): Date? {
        // A JSON null is consumed and read as a null Date.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return format().parse(reader.nextString())
    }
}
