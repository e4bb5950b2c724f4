/*
 * Holds the recipient address and subject line used to open the feedback email.
 */
package com.syrefen.feedback

data class Feedback(
    val address: String,
    val subject: String
)
