package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.LocalFile
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import java.io.File

/** Uploads for web pages: the page names the target URL. */
interface FilesApi {

    /** Posts the image in [file] to [targetUrl]; answers the uploaded image's URL. */
    @POST
    fun uploadImage(@Url targetUrl: String, @Body @LocalFile("image/*") file: File): Single<String>
}
