/*
 * Two lazily created calendars for the default zone, shared by date formatters.
 */
@file:JvmName("DateFormatKt")

package com.allenex.syrefen.text

import java.util.Calendar

val nowTime by lazy { Calendar.getInstance() }

val thenTime by lazy { Calendar.getInstance() }
