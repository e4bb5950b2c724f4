/*
 * Extension on Context that opens a mail app addressed to one recipient, with an optional subject
 * and files shared as content URIs from a FileProvider, then starts the activity directly.
 */
package com.syrefen.feedback

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import java.io.File
import java.util.ArrayList

fun Context.openMailApp(
        address: String,
        subject: String?,
        authority: String?,
        vararg attachments: File
) {
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("plain/text")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))

    if (subject != null) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    }

    // Without an authority no URIs can be made, so the files are dropped silently.
    if (authority != null && attachments.isNotEmpty()) {
        val attachmentUris = attachments.map { FileProvider.getUriForFile(this, authority, it) }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachmentUris))

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    startActivity(intent)
}
