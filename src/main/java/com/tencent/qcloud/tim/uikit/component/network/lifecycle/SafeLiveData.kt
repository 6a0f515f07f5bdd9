/*
 * Lets any thread set a LiveData value: set writes at once on the main thread, skipping equal
 * values, and posts from other threads.
 */
package com.tencent.qcloud.tim.uikit.component.network.lifecycle

import androidx.lifecycle.LiveData
import app.util.isMainThread

abstract class SafeLiveData<T>(value: T) : LiveData<T>() {

    init {
        set(value)
    }

    @Synchronized
    fun set(value: T) {
        // Off the main thread the stored value may be stale while a post is pending: always post.
        if (isMainThread() && super.getValue() == value) return
        if (isMainThread())
            // Uses the overridable setValue, so LoadStatus records oldValue here.
            this.value = value
        else
            postValue(value)
    }
}
