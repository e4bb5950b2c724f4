// Stand-in for the androidxx appcompat helpers (com.minyushov.androidx:appcompat, not served):
// compound drawable tint.
package androidxx.appcompat.widget

import android.content.res.ColorStateList
import android.widget.TextView

object TextViewCompat {
    @JvmStatic
    fun setCompoundDrawableTintList(textView: TextView, tint: ColorStateList?) =
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(textView, tint)
}
