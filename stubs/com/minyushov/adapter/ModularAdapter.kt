// Stand-in for the modular RecyclerView adapter (com.minyushov.android:modular-adapter, not served):
// items of any class, each class shown by its registered module. Shortened names in the tree:
// g_2 = ModularItem, f_2 = ModularAdapter, f_2.a = ModularAdapter.DataSource, a = DiffDataSource,
// c.a(...) = ModularAdapter.create(...); adapter a(module) = registerModule, a(dataSource) =
// setDataSource; dataSource a(items) {} = submitItems, a() = getItems; module a(parent) =
// onCreateViewHolder, a(holder, item) = onBindViewHolder, a(old, new) = areItemsTheSame,
// b(old, new) = areContentsTheSame, a(holder) / b(holder) = onViewAttachedToWindow / Detached.
package com.minyushov.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType

/** An item of a modular adapter. */
interface ModularItem

/** Creates and binds the views of one item class; a click calls clickAction with the item and its position. */
abstract class AdapterModule<VH : RecyclerView.ViewHolder, T : ModularItem>(
    private val clickAction: ((T, Int) -> Unit)? = null
) {
    /** The item class, read from the type arguments of the module's class. */
    internal val itemClass: Class<*> by lazy {
        var type = javaClass.genericSuperclass
        while (!(type is ParameterizedType && type.rawType == AdapterModule::class.java)) {
            type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
        }
        val item = type.actualTypeArguments[1]
        item as? Class<*> ?: (item as ParameterizedType).rawType as Class<*>
    }

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, item: T)

    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /** What changed between two forms of the same item; the adapter hands it to the payload bind. */
    open fun getChangePayload(oldItem: T, newItem: T): Any? = null

    /** Binds only what the payloads name; by default the whole item again. */
    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) = onBindViewHolder(holder, item)

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    internal fun createHolder(parent: ViewGroup, item: (Int) -> T?): VH = onCreateViewHolder(parent).also { holder ->
        val action = clickAction ?: return@also
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) item(position)?.also { action(it, position) }
        }
    }
}

open class ModularAdapter<VH : RecyclerView.ViewHolder, T : ModularItem> : RecyclerView.Adapter<VH>() {

    /** Holds the items; tells the adapter it is attached to of each change. */
    interface DataSource<T : ModularItem> {
        fun getItems(): List<T>
        fun attach(adapter: ModularAdapter<*, T>)
    }

    private val modules = ArrayList<AdapterModule<*, *>>()
    private var dataSource: DataSource<T>? = null

    fun registerModule(module: AdapterModule<*, *>) {
        modules.add(module)
    }

    fun setDataSource(dataSource: DataSource<T>) {
        this.dataSource = dataSource
        dataSource.attach(this)
        notifyDataSetChanged()
    }

    private fun items() = dataSource?.getItems() ?: emptyList()

    internal fun itemAt(position: Int): T? = items().getOrNull(position)

    @Suppress("UNCHECKED_CAST")
    internal fun moduleOf(item: Any): AdapterModule<VH, ModularItem> =
        (modules.firstOrNull { it.itemClass.isInstance(item) }
            ?: throw IllegalStateException("No module for ${item.javaClass.name}")) as AdapterModule<VH, ModularItem>

    override fun getItemCount() = items().size

    override fun getItemViewType(position: Int) = modules.indexOf(moduleOf(items()[position]))

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        (modules[viewType] as AdapterModule<VH, ModularItem>).createHolder(parent) { items().getOrNull(it) }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items()[position]
        moduleOf(item).onBindViewHolder(holder, item)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        val item = items()[position]
        moduleOf(item).onBindViewHolder(holder, item, payloads)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: VH) {
        (modules.getOrNull(holder.itemViewType) as? AdapterModule<VH, ModularItem>)?.onViewAttachedToWindow(holder)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewDetachedFromWindow(holder: VH) {
        (modules.getOrNull(holder.itemViewType) as? AdapterModule<VH, ModularItem>)?.onViewDetachedFromWindow(holder)
    }

    companion object {
        /** An adapter with the modules registered in order and the data source set. */
        @JvmStatic
        fun <T : ModularItem> create(dataSource: DataSource<T>, vararg modules: AdapterModule<*, *>) =
            ModularAdapter<RecyclerView.ViewHolder, T>().apply {
                modules.forEach { registerModule(it) }
                setDataSource(dataSource)
            }
    }
}
