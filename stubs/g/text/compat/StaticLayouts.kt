// Stand-in for the text compat helpers (g.text.compat, not served): a StaticLayout of the whole text
// at the given width, through StaticLayout.Builder where the platform has it (API 23+).
package g.text.compat

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

object StaticLayouts {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun createStaticLayout(text: CharSequence, paint: TextPaint, width: Int): StaticLayout =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
            else StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
}
