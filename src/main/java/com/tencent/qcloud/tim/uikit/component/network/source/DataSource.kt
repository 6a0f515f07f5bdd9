/*
 * Keeps one subscriber and the last value. The status becomes LOADING on subscribe, then EMPTY,
 * SUCCESS or ERROR as the subclass reports.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import com.tencent.qcloud.tim.uikit.component.network.lifecycle.LoadStatus

/**
 * One load of data: [subscribe] starts it through [onSubscription], which ends it with
 * [setResult] or [setFailure]; the subscriber hears of either, and [getStatus] tells where it is.
 */
abstract class DataSource<T> {

    val status = LoadStatus()

    private var value: T? = null
    private var callback: DataLoadCallback<T>? = null

    /** The last result, or null before one arrives. */
    val result: T? get() = value

    /**
     * The callback is stored before onSubscription runs, so a subclass that finishes synchronously
     * still reaches it. A second subscribe replaces the first subscriber.
     */
    open fun subscribe(callback: DataLoadCallback<T>) {
        this.callback = callback
        status.set(LoadStatus.Values.LOADING)
        onSubscription()
    }

    abstract fun onSubscription()

    @Suppress("UNCHECKED_CAST")
    open fun setResult(result: T?) {
        value = result
        // Status is set before the callback, so the subscriber already sees EMPTY or SUCCESS. A
        // null result is passed on unchanged through the unchecked cast.
        status.set(if (result == null) LoadStatus.Values.EMPTY else LoadStatus.Values.SUCCESS)
        callback?.onDataLoaded(result as T)
    }

    /**
     * The last value is kept on failure, so result still returns the previous load's data.
     */
    open fun setFailure(code: Int, msg: String?) {
        status.set(LoadStatus.Values.ERROR)
        callback?.onLoadFailed(code, msg, null)
    }
}
