package com.allenex.syrefen.schedule.ui.filters

/** Where the tags selection leaves to once the choice is made (or skipped). */
interface TagsRouter {
    fun close()
}
