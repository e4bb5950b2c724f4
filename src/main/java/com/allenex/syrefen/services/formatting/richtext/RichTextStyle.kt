package com.allenex.syrefen.services.formatting.richtext

/** Text sizes in px: small text, body text, headings, and the space between blocks. */
data class RichTextStyle(val smallTextSize: Int, val textSize: Int, val largeTextSize: Int, val blockSpacing: Int)
