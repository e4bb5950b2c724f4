// Stand-in for androidx paging-rxjava2 (not served): a stream of paged lists that builds a new list
// each time the data source is invalidated. Pages load on the fetch scheduler, results arrive on the main thread.
package androidx.paging

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

class RxPagedListBuilder<Key, Value>(private val factory: DataSource.Factory<Key, Value>, private val pageSize: Int) {
    private var fetchScheduler: Scheduler = Schedulers.io()

    fun setFetchScheduler(scheduler: Scheduler) = apply { fetchScheduler = scheduler }

    fun buildObservable(): Observable<PagedList<Value>> = Observable.create { emitter ->
        val main = Handler(Looper.getMainLooper())
        var source: DataSource<Key, Value>? = null
        val invalidated = object : DataSource.InvalidatedCallback {
            override fun onInvalidated() {
                source?.removeInvalidatedCallback(this)
                if (emitter.isDisposed) return
                source = factory.create().also { it.addInvalidatedCallback(this) }
                emitter.onNext(PagedList.Builder(source!!, pageSize)
                    .setNotifyExecutor(Executor { main.post(it) })
                    .setFetchExecutor(Executor { fetchScheduler.scheduleDirect(it) })
                    .build())
            }
        }
        emitter.setCancellable { source?.removeInvalidatedCallback(invalidated) }
        invalidated.onInvalidated()
    }
}
