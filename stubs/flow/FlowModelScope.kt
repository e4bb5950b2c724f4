// Stand-in for the navigation library (a fork of Square Flow, not served): models shared by the
// keys that name them, kept while such a key is in the history.
package flow

import android.os.Bundle
import android.os.Parcelable

abstract class FlowModelScope {
    private val models = LinkedHashMap<String, Any>()

    /** Creates the model for a tag that has none yet. */
    protected abstract fun createModel(): Any

    internal fun getModel(tag: String): Any = models.getOrPut(tag) { createModel() }

    internal fun retainModels(tags: Set<String>) {
        models.keys.retainAll(tags)
    }

    /** Parcelable models survive the activity's recreation. */
    fun saveModels(outState: Bundle) {
        models.forEach { (tag, model) -> if (model is Parcelable) outState.putParcelable(stateKey(tag), model) }
    }

    fun restoreModels(savedState: Bundle) {
        for (name in savedState.keySet()) {
            if (name.startsWith(stateKey(""))) {
                savedState.getParcelable<Parcelable>(name)?.also { models[name.removePrefix(stateKey(""))] = it }
            }
        }
    }

    private fun stateKey(tag: String) = javaClass.name + ":" + tag
}

/** A key whose views use models of scopes, named by scope class and tag. */
interface FlowModelUser {
    fun getRelations(): Relations

    class Relations(val scopes: List<Pair<Class<out FlowModelScope>, String>>) {
        constructor(scopes: Map<out Class<out FlowModelScope>, String>) : this(scopes.toList())
    }
}
