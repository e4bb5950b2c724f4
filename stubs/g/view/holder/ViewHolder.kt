// Stand-in for the view holder of the recyclerview helpers (not served): a holder of one typed view.
package g.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder<T : View>(val view: T) : RecyclerView.ViewHolder(view)
