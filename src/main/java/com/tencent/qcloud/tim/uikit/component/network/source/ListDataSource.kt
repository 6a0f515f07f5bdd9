/*
 * Counts down the pending sources and reports once, with a list built from each source's stored
 * result.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

/**
 * Loads several sources at once; the result is their results (those not null) in the order the
 * sources were given, once all have ended. The first failure fails the whole.
 */
open class ListDataSource<T>(vararg sources: DataSource<out T>) : DataSource<List<T>>() {

    private val sources: List<DataSource<out T>> = sources.toList()
    private var pending = 0
    private var failed = false

    override fun onSubscription() {
        // These are reset on every subscribe so the list can be loaded again. With no sources
        // nothing is subscribed and neither callback fires.
        pending = sources.size
        failed = false
        for (source in sources) {
            subscribeTo(source)
        }
    }

    /**
     * S is the source's own element type, which lets a callback of exactly that type be built for
     * a DataSource<out T>.
     */
    private fun <S : T> subscribeTo(source: DataSource<S>) {
        source.subscribe(object : DataLoadCallback<S> {
            override fun onDataLoaded(data: S) {
                // A source that loaded null still counts down. After a failure, later successes
                // are ignored.
                if (--pending == 0 && !failed) {
                    onDataSourceFinished()
                }
            }

            override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
                if (!failed) {
                    failed = true
                    setFailure(code, msg)
                }
            }
        })
    }

    /** All sources have loaded; hands on their results. */
    open fun onDataSourceFinished() {
        // Example: three sources whose results are a, null and c give [a, c].
        setResult(sources.mapNotNull { it.result })
    }
}
