/*
 * Parses the path given at construction into a Uri and passes it through withHttpsScheme.
 */
package com.allenex.syrefen.ui.apppath

import android.net.Uri
import app.net.withHttpsScheme
import io.reactivex.functions.Function

class PathToUriMapper(private val path: String) : Function<String, Uri> {
    override fun apply(t: String): Uri = Uri.parse(path).withHttpsScheme()
}
