package com.allenex.syrefen.web.js

import android.webkit.WebView
import com.google.gson.Gson

/** Calls back into a page's script. */
object JsCallbacks {
    private val gson = Gson()

    /** Runs the page's function named [function] with [args] as JSON values. */
    fun invokeCallback(webView: WebView, function: String, vararg args: Any) {
        webView.evaluateJavascript("$function(${args.joinToString(",") { gson.toJson(it) }})", null)
    }
}
