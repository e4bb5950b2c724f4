// Stand-in for the context helpers of the android extensions library (not served): reads a theme
// attribute that holds a resource reference.
package g.content.attr

import android.content.Context
import android.util.TypedValue

object ContextAttrs {

    /** The resource id that the context's theme gives for the attribute, 0 when it gives none. */
    @JvmStatic
    fun resolveAttrResourceId(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
