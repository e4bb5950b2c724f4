package com.allenex.syrefen.api.exception

import okhttp3.ResponseBody

/** The server answered with an error: its HTTP [code], message and error body. */
class ApiException(
    val code: Int,
    message: String?,
    cause: Throwable? = null,
    val errorBody: ResponseBody? = null
) : Exception(message, cause)
