/*
 * Hashes byte arrays and streams with a caller-supplied MessageDigest and checks files or streams
 * against an expected hash. validateFile opens the file and defers to InputStream.validate.
 * validate buffers the stream, hashes it through InputStream.digest and closes it. A missing file
 * or any failure yields false.
 */
package com.allenex.syrefen

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun ByteArray.digest(digest: MessageDigest): ByteArray = with(digest) {
    update(this@digest)
    digest()
}

fun validateFile(file: File?, digest: MessageDigest, expected: ByteArray) = try {
    if (file?.exists() != true) false
    else FileInputStream(file).validate(digest, expected)
} catch (e: IOException) {
    false
} catch (e: NoSuchAlgorithmException) {
    false
}

fun InputStream.validate(digest: MessageDigest, expected: ByteArray) = try {
    (if (this is BufferedInputStream) this else BufferedInputStream(this, 8192)).use {
        (it.digest(digest) contentEquals expected)
    }
} catch (e: Throwable) {
    false
}

@Throws(IOException::class)
fun InputStream.digest(digest: MessageDigest): ByteArray {
    // read returns -1 at end of stream, and each chunk of up to 1024 bytes goes to the digest.
    val buf = ByteArray(1024)
    var len = read(buf, 0, buf.size)
    while (len > -1) {
        digest.update(buf, 0, len)
        len = read(buf, 0, buf.size)
    }
    return digest.digest()
}
