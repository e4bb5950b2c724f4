// Stand-in for the navigation library (a fork of Square Flow, not served): the history of keys.
package flow

/** An immutable stack of keys, bottom first; iteration runs from the top down. */
class History private constructor(private val keys: List<Any>) : Iterable<Any> {

    fun size(): Int = keys.size

    @Suppress("UNCHECKED_CAST")
    fun <T> top(): T = keys.last() as T

    @Suppress("UNCHECKED_CAST")
    fun <T> framesFromBottom(): Iterable<T> = keys as List<T>

    @Suppress("UNCHECKED_CAST")
    fun <T> framesFromTop(): Iterable<T> = keys.asReversed() as List<T>

    override fun iterator(): Iterator<Any> = keys.asReversed().iterator()

    fun buildUpon() = Builder(keys)

    override fun equals(other: Any?) = other is History && other.keys == keys

    override fun hashCode() = keys.hashCode()

    override fun toString() = keys.toString()

    class Builder internal constructor(keys: List<Any>) {
        private val keys = keys.toMutableList()

        fun push(key: Any) = apply { keys.add(key) }

        fun pushAll(keys: Collection<Any>) = apply { this.keys.addAll(keys) }

        fun pop(count: Int) = apply { repeat(count) { keys.removeAt(keys.size - 1) } }

        fun clear() = apply { keys.clear() }

        fun build(): History {
            check(keys.isNotEmpty()) { "History may not be empty" }
            return History(keys.toList())
        }
    }

    companion object {
        @JvmStatic
        fun emptyBuilder() = Builder(emptyList())

        @JvmStatic
        fun single(key: Any) = emptyBuilder().push(key).build()
    }
}
