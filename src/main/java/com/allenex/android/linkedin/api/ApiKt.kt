/*
 * Builds the OAuth authorization URL and turns a returned code into an Auth. authorize moves to
 * the IO dispatcher and exchanges the code for a token first. It then runs the user-id and e-mail
 * lookups concurrently with that token and waits for both. Every request uses the client set on
 * LinkedInSdk, or a new OkHttpClient when none is set, and each response is parsed by a fresh
 * Gson.
 */
package com.allenex.android.linkedin.api

import com.google.gson.Gson
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.Auth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

private const val OAUTH_URL = "https://www.linkedin.com/oauth/v2"
private const val API_URL = "https://api.linkedin.com/v2"

/**
 * The URL builder percent-encodes each value, so the scope and redirectUri are passed unencoded.
 */
fun LinkedInSdk.Config.authorizeUrl(scope: String): String = "$OAUTH_URL/authorization".toHttpUrl()
        .newBuilder()
        .addQueryParameter("response_type", "code")
        .addQueryParameter("client_id", clientId)
        .addQueryParameter("redirect_uri", redirectUri)
        .addQueryParameter("scope", scope)
        .build()
        .toString()

// Exchanges the auth code for a token, then loads user id and e-mail in parallel
suspend fun authorize(config: LinkedInSdk.Config, authCode: String): Auth = withContext(Dispatchers.IO) {
    // A fallback client carries none of the shared client's settings.
    val client = LinkedInSdk.httpClient ?: OkHttpClient()
    // The token must be fetched before either lookup starts; a null token is put into the header
    // as the text "Bearer null".
    val authToken = getAccessToken(client, config, authCode)
    val userId = async { getUserId(client, authToken) }
    val email = async { getEmail(client, authToken) }
    Auth(authToken, userId.await(), email.await())
}

private suspend fun getAccessToken(client: OkHttpClient, config: LinkedInSdk.Config, authCode: String): String? {
    val requestBody = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", authCode)
            .add("redirect_uri", config.redirectUri)
            .add("client_id", config.clientId)
            .add("client_secret", config.clientSecret)
            .build()
    val request = Request.Builder()
            .url("$OAUTH_URL/accessToken")
            .post(requestBody)
            .build()
    val response = client.newCall(request).await()
    // Only access_token is returned; expires_in is parsed but dropped.
    return Gson().fromJson(response.body?.string(), AccessToken::class.java).value
}

private suspend fun getUserId(client: OkHttpClient, accessToken: String?): String? {
    val request = Request.Builder()
            .url("$API_URL/me?fields=id")
            .addHeader("Authorization", "Bearer $accessToken")
            .get()
            .build()
    val response = client.newCall(request).await()
    return Gson().fromJson(response.body?.string(), UserId::class.java).id
}

/**
 * Unlike getUserId, any failure here, network or parsing, gives a null e-mail instead of failing
 * authorize.
 */
private suspend fun getEmail(client: OkHttpClient, accessToken: String?): String? = try {
    val request = Request.Builder()
            .url("$API_URL/clientAwareMemberHandles?q=members&projection=(elements*(primary,type,handle~))")
            .addHeader("Authorization", "Bearer $accessToken")
            .get()
            .build()
    val contact = Gson().fromJson(client.newCall(request).await().body?.string(), Contact::class.java)
    // Takes the first element typed EMAIL; if none exists or it has no handle, the result is null.
    contact.elements.firstOrNull { it.type == "EMAIL" }?.handle?.emailAddress
} catch (throwable: Throwable) {
    null
}
