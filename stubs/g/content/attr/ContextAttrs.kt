// Stand-in for the context helpers of the androidxx libraries (not served): theme attribute lookups.
package g.content.attr

import android.content.Context
import android.util.TypedValue

object ContextAttrs {

    /** The resource id that the theme's [attr] points at, or 0 when the theme does not set it. */
    fun resolveAttrResourceId(context: Context, attr: Int): Int =
        TypedValue().let { if (context.theme.resolveAttribute(attr, it, true)) it.resourceId else 0 }
}
