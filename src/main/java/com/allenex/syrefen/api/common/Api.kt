/*
 * Builds the HTTP client and the Retrofit services. A service call is adapted by RxJava2's own
 * adapter, and ErrorWrappingCallAdapterFactory then reroutes its errors through wrap. The
 * converter order matters: Retrofit asks the factories in turn and the first non-null converter
 * wins. LocalFileConverterFactory declines any parameter without @LocalFile, so only those
 * parameters bypass Gson.
 */
package com.allenex.syrefen.api.common

import com.allenex.syrefen.logging.Log
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Builds the HTTP client and the Retrofit services of the event backend. The base URL comes from
 * the caller (a Koin property); the token, when [token] gives one, goes as a Bearer header.
 * Failures reach the services' subscribers as ApiException / NetworkException ([wrap]).
 */
object Api {

    /**
     * token() is called on every request, so a token set after sign-in applies to the next call
     * without rebuilding the client.
     */
    fun httpClient(token: () -> String? = { null }): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val value = token()
                val request = chain.request()
                // A null or empty token sends the request unchanged; otherwise header() replaces
                // any Authorization header already on it.
                chain.proceed(if (value.isNullOrEmpty()) request
                              else request.newBuilder().header("Authorization", "Bearer $value").build())
            }
            .addInterceptor(HttpLogger(HttpLogger.Level.BASIC) { message -> Log.info("Api", message) })
            .build()

    /**
     * Retrofit rejects a base URL without a trailing slash, so one is added; for example, a base
     * ending in /v1 becomes /v1/.
     */
    fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addCallAdapterFactory(ErrorWrappingCallAdapterFactory)
            .addConverterFactory(LocalFileConverterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Reified, so callers write create<EventsApi>(url, client). Each call builds a new Retrofit.
     */
    inline fun <reified T> create(baseUrl: String, client: OkHttpClient): T = retrofit(baseUrl, client).create(T::class.java)
}

/** RxJava2 calls whose errors are [wrap]ped. */
private object ErrorWrappingCallAdapterFactory : CallAdapter.Factory() {
    private val rx = RxJava2CallAdapterFactory.create()

    /**
     * Returns null for return types the RxJava2 factory does not handle, so Retrofit goes on to
     * its other adapters.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The cast lets adapt be called with Call<Any>.
        @Suppress("UNCHECKED_CAST")
        val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            /**
             * Keeps the Rx adapter's body type, so the converters produce the same type.
             */
            override fun responseType(): Type = adapter.responseType()

            /**
             * Values pass through untouched; only the error is replaced by its wrap() result. Any
             * other return type comes back as-is, without wrapping.
             */
            override fun adapt(call: Call<Any>): Any = when (val rx = adapter.adapt(call)) {
                is Single<*> -> rx.onErrorResumeNext { e: Throwable -> Single.error(e.wrap()) }
                is Completable -> rx.onErrorResumeNext { e -> Completable.error(e.wrap()) }
                is Maybe<*> -> rx.onErrorResumeNext { e: Throwable -> Maybe.error(e.wrap()) }
                is Observable<*> -> rx.onErrorResumeNext { e: Throwable -> Observable.error(e.wrap()) }
                is Flowable<*> -> rx.onErrorResumeNext { e: Throwable -> Flowable.error(e.wrap()) }
                else -> rx
            }
        }
    }
}
