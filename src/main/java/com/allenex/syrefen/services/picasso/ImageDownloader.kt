package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/** Downloads images through the app's Picasso (set up by the app's start). */
class ImageDownloader {

    fun load(url: String): RequestCreator = Picasso.get().load(url)
}
