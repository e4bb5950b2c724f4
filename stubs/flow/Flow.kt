// Stand-in for the navigation library (a fork of Square Flow; the served
// com.squareup.flow:flow:1.0.0-alpha3 lacks these members): the history of an activity, changed
// one traversal at a time through its dispatcher. Shortened names in the tree: Flow.a(ctx) = get,
// Flow.a(ctx, activity) = configure, Flow.a(Class, String, ctx) = getModel; instance a() =
// getHistory, b() = goBack, a(History, Direction) = setHistory, a(key, Direction) =
// replaceHistory, b(key, Direction) = replaceTop; History g() = top, d() = buildUpon,
// e() = framesFromBottom, f() = framesFromTop; History.Builder a(key) = push, a(keys) = pushAll, a(int) = pop,
// a() = build, b() = clear; HistoryCallback a(h) = onRestoreHistory, b(h) = onSaveHistory,
// a() = onHistoryCleared; FlowModelScope a(bundle) = restoreModels, b(bundle) = saveModels;
// FlowModelUser a() = getRelations, g_2.a(...) = Relations(...); state a(view) = restore,
// b(view) = save; traversal.a(key) = getState, b = destination; flow.a = ClassKey.
package flow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcelable
import java.util.ArrayDeque

class Flow internal constructor(
    history: History,
    private val scopes: List<FlowModelScope>,
    private val historyCallback: HistoryCallback?
) {
    private var dispatcher: Dispatcher? = null
    private val pending = ArrayDeque<Pair<History, Direction>>()
    private var dispatching = false
    private val states = HashMap<Any, State>()

    var history: History = history
        private set

    fun setHistory(history: History, direction: Direction) {
        pending.add(history to direction)
        dispatchNext()
    }

    /** Pushes the key, or goes back to it when it is in the history already. */
    fun set(key: Any) {
        val current = latestHistory()
        val frames = current.framesFromBottom<Any>().toList()
        val index = frames.indexOf(key)
        when {
            index < 0 -> setHistory(current.buildUpon().push(key).build(), Direction.FORWARD)
            index == frames.size - 1 -> setHistory(current.buildUpon().pop(1).push(key).build(), Direction.REPLACE)
            else -> setHistory(current.buildUpon().pop(frames.size - index - 1).build(), Direction.BACKWARD)
        }
    }

    fun replaceTop(key: Any, direction: Direction) =
        setHistory(latestHistory().buildUpon().pop(1).push(key).build(), direction)

    fun replaceHistory(key: Any, direction: Direction) = setHistory(History.single(key), direction)

    /** Pops the top key; with one key left it tells the history callback and returns false. */
    fun goBack(): Boolean {
        val current = latestHistory()
        if (current.size() <= 1) {
            historyCallback?.onHistoryCleared()
            return false
        }
        setHistory(current.buildUpon().pop(1).build(), Direction.BACKWARD)
        return true
    }

    fun setDispatcher(dispatcher: Dispatcher) {
        this.dispatcher = dispatcher
        // A new dispatcher first shows the current history
        if (pending.isEmpty() && !dispatching) pending.add(history to Direction.REPLACE)
        dispatchNext(bootstrap = true)
    }

    fun removeDispatcher(dispatcher: Dispatcher) {
        if (this.dispatcher === dispatcher) this.dispatcher = null
    }

    private fun latestHistory() = pending.peekLast()?.first ?: history

    private fun dispatchNext(bootstrap: Boolean = false) {
        val dispatcher = dispatcher ?: return
        if (dispatching || pending.isEmpty()) return
        val (destination, direction) = pending.poll()
        dispatching = true
        val origin = if (bootstrap && destination == history) null else history
        dispatcher.dispatch(Traversal(origin, destination, direction, states), object : TraversalCallback {
            private var done = false
            override fun onTraversalCompleted() {
                check(!done) { "onTraversalCompleted called twice" }
                done = true
                history = destination
                retainModels()
                dispatching = false
                dispatchNext()
            }
        })
    }

    /** Drops the states and scope models that no key of the history uses any more. */
    private fun retainModels() {
        val keys = history.framesFromBottom<Any>().toSet()
        states.keys.retainAll(keys)
        val relations = keys.filterIsInstance<FlowModelUser>().flatMap { it.getRelations().scopes }
        for (scope in scopes) {
            scope.retainModels(relations.filter { it.first.isInstance(scope) }.map { it.second }.toSet())
        }
    }

    internal fun saveHistory(outState: Bundle, parceler: KeyParceler) {
        val saved = historyCallback?.onSaveHistory(history) ?: history
        outState.putParcelableArrayList(HISTORY_KEY, saved.framesFromBottom<Any>().mapTo(ArrayList()) { parceler.toParcelable(it) })
    }

    internal fun restoreHistory(savedState: Bundle, parceler: KeyParceler) {
        val keys = savedState.getParcelableArrayList<Parcelable>(HISTORY_KEY) ?: return
        val builder = History.emptyBuilder()
        keys.forEach { builder.push(parceler.toKey(it)) }
        history = historyCallback?.onRestoreHistory(builder.build()) ?: builder.build()
    }

    /** Collects what the activity gives and installs a Flow into its context. */
    class Installer internal constructor(private val baseContext: Context, private val activity: Activity) {
        private var defaultKey: Any? = null
        private var dispatcher: Dispatcher? = null
        private var keyParceler: KeyParceler? = null
        private var historyCallback: HistoryCallback? = null
        private val scopes = ArrayList<FlowModelScope>()

        fun defaultKey(key: Any) = apply { defaultKey = key }

        fun dispatcher(dispatcher: Dispatcher) = apply { this.dispatcher = dispatcher }

        fun keyParceler(keyParceler: KeyParceler) = apply { this.keyParceler = keyParceler }

        fun historyCallback(historyCallback: HistoryCallback) = apply { this.historyCallback = historyCallback }

        fun addFlowModelScope(scope: FlowModelScope) = apply { scopes.add(scope) }

        /**
         * The Flow follows the activity: the saved history is read back when it is created, the
         * dispatcher serves while it is resumed, the history is saved with its state.
         */
        fun install(): Context {
            val flow = Flow(History.single(checkNotNull(defaultKey) { "No default key" }), scopes, historyCallback)
            val parceler = keyParceler
            val dispatcher = checkNotNull(dispatcher) { "No dispatcher" }
            (baseContext.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {
                    if (a === activity && savedInstanceState != null && parceler != null) flow.restoreHistory(savedInstanceState, parceler)
                }
                override fun onActivityStarted(a: Activity) {}
                override fun onActivityResumed(a: Activity) {
                    if (a === activity) flow.setDispatcher(dispatcher)
                }
                override fun onActivityPaused(a: Activity) {
                    if (a === activity) flow.removeDispatcher(dispatcher)
                }
                override fun onActivityStopped(a: Activity) {}
                override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {
                    if (a === activity && parceler != null) flow.saveHistory(outState, parceler)
                }
                override fun onActivityDestroyed(a: Activity) {
                    if (a === activity) a.application.unregisterActivityLifecycleCallbacks(this)
                }
            })
            return FlowContext(baseContext, flow)
        }
    }

    private class FlowContext(base: Context, private val flow: Flow) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? = if (name == SERVICE) flow else super.getSystemService(name)
    }

    companion object {
        private const val SERVICE = "flow.Flow"
        private const val HISTORY_KEY = "flow.history"

        @JvmStatic
        fun get(context: Context): Flow =
            context.getSystemService(SERVICE) as? Flow ?: throw IllegalStateException("No Flow in $context")

        @JvmStatic
        fun configure(baseContext: Context, activity: Activity) = Installer(baseContext, activity)

        /** The model of the scope under the tag, created on first use; null if no such scope is installed. */
        @JvmStatic
        fun getModel(scopeClass: Class<out FlowModelScope>, tag: String, context: Context): Any? =
            get(context).scopes.firstOrNull { scopeClass.isInstance(it) }?.getModel(tag)
    }
}
