// Stand-in for the inflation wrapper library (com.minyushov.android:inflater, not served): a
// context whose layout inflater lets interceptors create views and tells listeners of each view.
package com.minyushov.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

class ContextWrapper private constructor(
    base: Context,
    private val interceptors: List<InflationInterceptor>,
    private val listeners: List<PostInflationListener>
) : android.content.ContextWrapper(base) {

    /** Creates the view for a tag, or returns null to leave it to the next one. */
    interface InflationInterceptor {
        fun onCreateView(context: Context, parent: View?, name: String, attrs: AttributeSet?): View?
    }

    /** Told of every view the inflater created, with the attributes it was created from. */
    interface PostInflationListener {
        fun onViewCreated(view: View, attrs: AttributeSet?)
    }

    private val inflater by lazy {
        LayoutInflater.from(baseContext).cloneInContext(this).also { it.factory2 = Factory(it) }
    }

    override fun getSystemService(name: String): Any? =
        if (name == LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)

    private inner class Factory(private val inflater: LayoutInflater) : LayoutInflater.Factory2 {

        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
            val view = interceptors.asSequence().mapNotNull { it.onCreateView(context, parent, name, attrs) }.firstOrNull()
                ?: createView(context, name, attrs)
            listeners.forEach { it.onViewCreated(view, attrs) }
            return view
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = onCreateView(null, name, context, attrs)

        /** Creates the view in the context it is inflated in, so it takes that context's theme. */
        private fun createView(context: Context, name: String, attrs: AttributeSet): View {
            if (name.contains('.')) return inflater.createView(context, name, null, attrs)!!
            for (prefix in PREFIXES) {
                try {
                    return inflater.createView(context, name, prefix, attrs)!!
                } catch (e: ClassNotFoundException) {
                    // the next package
                }
            }
            throw ClassNotFoundException(name)
        }
    }

    class Builder(private val base: Context) {
        private val interceptors = ArrayList<InflationInterceptor>()
        private val listeners = ArrayList<PostInflationListener>()

        fun addInterceptor(interceptor: InflationInterceptor) = apply { interceptors.add(interceptor) }

        fun addListener(listener: PostInflationListener) = apply { listeners.add(listener) }

        fun build(): Context = ContextWrapper(base, interceptors.toList(), listeners.toList())
    }

    private companion object {
        val PREFIXES = arrayOf("android.widget.", "android.webkit.", "android.app.", "android.view.")
    }
}
