// Stand-in for the navigation library (a fork of Square Flow, not served): a move from one history
// to another and the interfaces around it.
package flow

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

enum class Direction { FORWARD, BACKWARD, REPLACE }

interface TraversalCallback {
    fun onTraversalCompleted()
}

/** Shows the destination of each traversal and then calls the callback. */
interface Dispatcher {
    fun dispatch(traversal: Traversal, traversalCallback: TraversalCallback)
}

/** Turns keys into parcelables for the saved instance state and back. */
interface KeyParceler {
    fun toParcelable(key: Any): Parcelable
    fun toKey(parcelable: Parcelable): Any
}

/** Hooks of the installing activity into the history's life. */
interface HistoryCallback {
    /** Gets the history read back from the saved state and returns the one to use. */
    fun onRestoreHistory(history: History): History
    /** Gets the history about to be saved and returns the one to save. */
    fun onSaveHistory(history: History): History
    /** Back was asked for with a single key left. */
    fun onHistoryCleared()
}

class Traversal internal constructor(
    @JvmField val origin: History?,
    @JvmField val destination: History,
    @JvmField val direction: Direction,
    private val states: MutableMap<Any, State>
) {
    /** The context that views of the key are created in. */
    fun createContext(key: Any, baseContext: Context): Context = baseContext

    fun getState(key: Any): State = states.getOrPut(key) { State() }
}

/** The saved view hierarchy state of one key. */
class State internal constructor() {
    private var viewState: SparseArray<Parcelable>? = null

    fun save(view: View) {
        viewState = SparseArray<Parcelable>().also { view.saveHierarchyState(it) }
    }

    fun restore(view: View) {
        viewState?.also { view.restoreHierarchyState(it) }
    }
}
