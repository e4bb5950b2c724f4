package com.allenex.syrefen.web.js

/** What a page's script gets for an uploaded image: where the server keeps it. */
class UploadedImage(val url: String)
