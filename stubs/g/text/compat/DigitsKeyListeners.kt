// Stand-in for the text compat helpers (g.text.compat, not served): DigitsKeyListener for the
// locale where the platform has it (API 26+), the locale-free one before.
package g.text.compat

import android.os.Build
import android.text.method.DigitsKeyListener
import java.util.Locale

object DigitsKeyListeners {

    @JvmStatic
    fun createDigitsKeyListener(sign: Boolean, decimal: Boolean, locale: Locale): DigitsKeyListener =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) DigitsKeyListener.getInstance(locale, sign, decimal)
            else DigitsKeyListener.getInstance(sign, decimal)
}
