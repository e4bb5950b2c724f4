package util.crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/** The digest of [algorithm], or null where the platform has none. */
fun getDigest(algorithm: String): MessageDigest? =
        try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            null
        }

/** Lower-case hex, two digits a byte. */
fun ByteArray.toHex(): String = joinToString("") { String.format("%02x", it.toInt() and 0xff) }
