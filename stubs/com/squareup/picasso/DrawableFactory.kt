// Stand-in for the drawable-factory addition of the Picasso build the app used (not in the served
// Picasso 2.71828): a view that would make the drawables a request sets on it. The served Picasso
// makes its own drawables, so the request goes on as it is.
package com.squareup.picasso

interface DrawableFactory

fun RequestCreator.drawableFactory(@Suppress("UNUSED_PARAMETER") factory: DrawableFactory): RequestCreator = this
