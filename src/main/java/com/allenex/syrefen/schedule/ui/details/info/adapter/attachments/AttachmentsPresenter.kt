package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.view.View

/** The session's attachment rows: a tap opens the attachment's link. */
class AttachmentsPresenter(private val actions: AttachmentActions) {

    fun onAttachmentClick(attachment: Attachment) = actions.openAttachmentLink(attachment)

    /** The rows offer no action beside the tap (no download of the file), so there is nothing to do. */
    @Suppress("UNUSED_PARAMETER")
    fun onAttachmentAction(view: View, attachment: Attachment) {}

    /** Nothing runs past the view, so nothing is left to stop. */
    fun detach() {}
}
