package com.allenex.syrefen.meetings.ui.locations.local

/** Where the place selection leads. */
interface LocationsCallbacks {
    fun close()
}
