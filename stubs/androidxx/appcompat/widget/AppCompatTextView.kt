// Stand-in for the androidxx appcompat widgets (com.minyushov.androidx:appcompat, not served):
// the text view base class, here AndroidX's.
package androidxx.appcompat.widget

import android.content.Context
import android.util.AttributeSet

open class AppCompatTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr)
