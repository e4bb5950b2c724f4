package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Cache

/**
 * The in-memory cache of the app's Picasso, emptied when an event is closed so its images go too.
 */
class ImagesCache(private val cache: Cache) {

    fun clear() = cache.clear()
}
