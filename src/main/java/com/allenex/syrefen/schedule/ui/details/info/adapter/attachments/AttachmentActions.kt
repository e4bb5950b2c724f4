package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import java.io.File

interface AttachmentActions {
    fun openAttachmentLink(attachment: Attachment)

    /** Opens an attachment already downloaded to file. */
    fun openAttachmentFile(attachment: Attachment, file: File)
}
