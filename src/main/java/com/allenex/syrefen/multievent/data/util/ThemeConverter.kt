package com.allenex.syrefen.multievent.data.util

import androidx.room.TypeConverter
import com.allenex.syrefen.api.common.entities.Theme

/** Stores a theme as its ordinal; append new themes only. */
class ThemeConverter {
    @TypeConverter
    fun toInt(theme: Theme): Int = theme.ordinal

    @TypeConverter
    fun fromInt(value: Int): Theme = Theme.values()[value]
}
