/*
 * An immutable value object for a social sign-in result, exposed through
 * SocialAuthService.AuthInfo. Type, token and user id are returned as given, and the optional
 * email is returned as the secret. Equality and the hash cover all four fields.
 */
package com.allenex.syrefen.registration.selectmethod.social

internal class SocialAuthToken(private val type: String,
                               private val token: String,
                               private val userId: String,
                               private val email: String?) : SocialAuthService.AuthInfo {

  override fun getType() = type

  override fun getToken() = token

  /**
   * A null email comes back as an empty string here, yet equals still treats a null email and an
   * empty one as different.
   */
  override fun getSecret() = email.orEmpty()

  override fun getUserId() = userId

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SocialAuthToken) return false

    return type == other.type &&
        token == other.token &&
        userId == other.userId &&
        email == other.email
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + token.hashCode()
    result = 31 * result + userId.hashCode()
    // A null email adds 0 to the hash, which stays consistent with equals comparing the email
    // directly.
    result = 31 * result + (email?.hashCode() ?: 0)
    return result
  }

  override fun toString() = "SocialAuthToken(type=$type, token=$token, userId=$userId, email=$email)"
}
