// Stand-in for the navigation library (a fork of Square Flow, not served): a key equal to every
// other key of its class.
package flow

open class ClassKey {
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass

    override fun hashCode() = javaClass.hashCode()

    override fun toString(): String = javaClass.simpleName
}
