package com.allenex.syrefen.api.common

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/** Logs each HTTP exchange at [level] through [log] (the app passes `Log.info(tag, it)`). */
class HttpLogger(level: Level, log: (String) -> Unit) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val logger = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) = log(message)
    }).also { it.level = HttpLoggingInterceptor.Level.valueOf(level.name) }

    override fun intercept(chain: Interceptor.Chain): Response = logger.intercept(chain)
}
