package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.webkit.MimeTypeMap

/** A file or link attached to a session. */
class Attachment(val data: Data) {

    class Data(val url: String?, val title: String) {
        /** The MIME type the url's extension names, null when it names none. */
        fun mimeType(): String? = url?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(it)) }
    }
}
