/*
 * fromHtml parses HTML in compact mode, trims the surrounding whitespace, and sets all the text to
 * the body size. It then gives each relative-size part, such as the spans HTML headings become,
 * the large size.
 */
package com.allenex.syrefen.services.richtext

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import androidx.core.text.HtmlCompat
import com.allenex.syrefen.services.formatting.richtext.RichTextStyle
import io.reactivex.Single

/** Turns an HTML description into styled text: body text in the style's size, headings in its large size. */
class RichTextService {

    /**
     * A null html is read as empty and gives empty text; the parsing runs only on subscription.
     */
    fun fromHtml(html: String?, style: RichTextStyle): Single<CharSequence> = Single.fromCallable {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).trim())
        text.setSpan(AbsoluteSizeSpan(style.textSize), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        for (span in text.getSpans(0, text.length, RelativeSizeSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // Relative spans would scale the body size set above, so each one is replaced with an
            // absolute large size over the same range.
            text.removeSpan(span)
            text.setSpan(AbsoluteSizeSpan(style.largeTextSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text
    }
}
