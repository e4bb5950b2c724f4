package com.allenex.syrefen.multievent.data.util

import androidx.room.TypeConverter
import com.allenex.syrefen.Color

/** Stores a colour as its ARGB int. */
class ColorConverter {
    @TypeConverter
    fun toInt(color: Color?): Int? = color?.value

    @TypeConverter
    fun fromInt(value: Int?): Color? = value?.let { Color(it) }
}
