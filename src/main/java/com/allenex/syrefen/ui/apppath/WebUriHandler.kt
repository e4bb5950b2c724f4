/*
 * Opens http and https links, either in an external app or inside the app as a web page screen, on
 * the main thread.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.android.openWebApp
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.WebKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class WebUriHandler(private val context: Context) : UriHandler {

    /**
     * A URI with no scheme is refused.
     */
    override fun canHandle(uri: Uri) = uri.scheme?.run { this == "http" || this == "https" } ?: false

    override fun handle(uri: Uri, arguments: Bundle?): Completable =
            Completable.fromAction {
                // Missing arguments or no "external" flag mean in-app display, where the title may
                // then be null.
                if (arguments?.getBoolean("external") == true) {
                    context.openWebApp(uri)
                } else {
                    Flow.get(context).set(WebKey(params = WebPageParams(uri.toString(), arguments?.getString("title"))))
                }
            }.subscribeOn(AndroidSchedulers.mainThread())

    companion object
}
