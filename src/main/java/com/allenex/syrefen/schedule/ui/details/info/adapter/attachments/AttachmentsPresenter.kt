package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.net.Uri
import android.view.View
import com.allenex.syrefen.logging.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * The session's attachment rows: a tap opens the attachment's link; the row's action downloads its file (through the
 * app's HTTP client, into the cache folder "attachments" that the app's file provider covers) and opens it.
 */
class AttachmentsPresenter(private val actions: AttachmentActions, private val client: OkHttpClient) {

    private var download: Disposable? = null

    fun onAttachmentClick(attachment: Attachment) = actions.openAttachmentLink(attachment)

    /** An attachment without a URL is ignored, as its link is; a new download replaces one still running. */
    fun onAttachmentAction(view: View, attachment: Attachment) {
        val url = attachment.data.url ?: return
        val file = File(File(view.context.cacheDir, "attachments"), File(Uri.parse(url).lastPathSegment ?: "attachment").name)
        download?.dispose()
        download = Single.create<File> { emitter ->
            val call = client.newCall(Request.Builder().url(url).build())
            emitter.setCancellable(call::cancel)
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                    file.parentFile!!.mkdirs()
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
                emitter.onSuccess(file)
            } catch (e: IOException) {
                // a stopped download fails too, and no one listens any more
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ actions.openAttachmentFile(attachment, it) }, { Log.info("Attachments", it) })
    }

    /** Stops a download still running. */
    fun detach() {
        download?.dispose()
    }
}
