package app

/**
 * Decrypts the app keys that the code keeps hidden (the VK and LinkedIn ones). They stay hidden
 * here: this throws, and each caller's own error handling reports the service unavailable.
 */
fun decryptBase64(value: String): String = throw UnsupportedOperationException("The hidden app keys are not decrypted")
