// Stand-in for SQLDelight's android-paging-extensions (1.2.x is not served): paged data sources over a
// page query and a count query that invalidate themselves when the queries' tables change.
package com.squareup.sqldelight.android.paging

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.squareup.sqldelight.Query

/**
 * Created sources page through the queries and invalidate on table changes; unlike SQLDelight's
 * factory, which takes a Transacter, this loads the count and first page outside a transaction.
 */
class QueryDataSourceFactory<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> Query<RowType>,
    private val countQuery: Query<Long>
) : DataSource.Factory<Int, RowType>() {

    override fun create(): DataSource<Int, RowType> = QueryDataSource(queryProvider, countQuery)
}

private class QueryDataSource<RowType : Any>(
    private val queryProvider: (limit: Long, offset: Long) -> Query<RowType>,
    private val countQuery: Query<Long>
) : PositionalDataSource<RowType>(), Query.Listener {
    private val queries = mutableListOf<Query<RowType>>()

    init {
        countQuery.addListener(this)
        addInvalidatedCallback {
            countQuery.removeListener(this)
            synchronized(queries) { queries.forEach { it.removeListener(this) } }
        }
    }

    override fun queryResultsChanged() = invalidate()

    private fun load(limit: Int, offset: Int): List<RowType> = queryProvider(limit.toLong(), offset.toLong()).let { query ->
        synchronized(queries) { queries += query }
        query.addListener(this)
        query.executeAsList()
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<RowType>) {
        val count = countQuery.executeAsOne().toInt()
        val position = computeInitialLoadPosition(params, count)
        callback.onResult(load(computeInitialLoadSize(params, position, count), position), position, count)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<RowType>) =
        callback.onResult(load(params.loadSize, params.startPosition))
}
