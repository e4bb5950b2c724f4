package com.allenex.syrefen.api.common

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type

/** A request body that is the content of a local file, given as a File or as its path. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalFile(val mediaType: String)

/** Sends a [LocalFile] parameter as the file's bytes; a missing file fails the call. */
internal object LocalFileConverterFactory : Converter.Factory() {

    override fun requestBodyConverter(type: Type,
                                      parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? {
        val annotation = parameterAnnotations.filterIsInstance<LocalFile>().firstOrNull() ?: return null
        val mediaType = annotation.mediaType.toMediaType()
        return Converter<Any, RequestBody> { value ->
            val file = value as? File ?: File(value.toString())
            if (!file.isFile) throw FileNotFoundException(file.path)
            file.asRequestBody(mediaType)
        }
    }
}
