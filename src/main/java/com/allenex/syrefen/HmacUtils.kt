/*
 * Computes the HMAC-SHA1 of a string's UTF-8 bytes under a UTF-8-encoded string key, returning the
 * raw 20-byte tag.
 */
package com.allenex.syrefen

import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Extension function to calculate HmacSHA1 from string.
 */
fun String.hmacsha1(key: String): ByteArray {
    val mac = Mac.getInstance("HmacSHA1")
    val secret = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "HmacSHA1")
    mac.init(secret)
    return mac.doFinal(toByteArray(StandardCharsets.UTF_8))
}
