package com.allenex.syrefen.api.exception

/** The server could not be reached. */
class NetworkException(cause: Throwable) : Exception(cause)
