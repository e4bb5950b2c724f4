/*
 * Converts Retrofit HTTP errors and I/O errors into the app's exception types, returning anything
 * else unchanged.
 */
package com.allenex.syrefen.api.common

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.NetworkException
import retrofit2.HttpException
import java.io.IOException

fun Throwable.wrap(): Throwable {
    return when (this) {
        is HttpException ->
            ApiException(code(), message(), this, response()?.errorBody())

        is IOException -> NetworkException(this)

        else -> this
    }
}
