/*
 * Serializable wrapper around a packed ARGB int; equality and hash use only that int, and its text
 * form is "#AARRGGBB".
 */
package com.allenex.syrefen

import java.io.Serializable

class Color(val value: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is Color) false
        else value == other.value
    }

    override fun hashCode(): Int {
        return value
    }

    override fun toString(): String {
        return formatArgb(value)
    }
}
