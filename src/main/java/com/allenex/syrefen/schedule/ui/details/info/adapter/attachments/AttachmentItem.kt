package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import com.minyushov.adapter.ModularItem

/** A row of one of the session's attachments. */
data class AttachmentItem(val attachment: Attachment) : ModularItem
