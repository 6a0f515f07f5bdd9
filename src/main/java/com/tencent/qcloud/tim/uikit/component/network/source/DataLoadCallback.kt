/*
 * DataSource calls onDataLoaded from setResult, possibly with null, and onLoadFailed from
 * setFailure, always with a null exception.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

/**
 * What a [DataSource] reports to its subscriber, on the main thread.
 */
interface DataLoadCallback<T> {

    fun onDataLoaded(data: T)

    fun onLoadFailed(code: Int, msg: String?, exception: Exception?)
}
