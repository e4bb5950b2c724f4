package com.allenex.syrefen.ui.apppath

import android.net.Uri

/**
 * A handler of the app's own paths (such as "attendee?id=5"): a link to another site, one with a
 * host, is not the app's.
 */
abstract class BaseUriHandler : UriHandler {
    override fun canHandle(uri: Uri) = uri.isHierarchical && uri.host.isNullOrEmpty()
}
