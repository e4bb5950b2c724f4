/*
 * Renders bytes as uppercase hex, two digits per byte, unseparated.
 */
package com.allenex.syrefen

import java.util.Locale

fun ByteArray.asHexString() = joinToString(separator = "") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }.uppercase(Locale.US)
