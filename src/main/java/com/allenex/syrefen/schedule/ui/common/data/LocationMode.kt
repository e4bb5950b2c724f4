package com.allenex.syrefen.schedule.ui.common.data

/**
 * Whether a list shows the sessions of one location or of all of them.
 */
enum class LocationMode { SINGLE, ALL }
