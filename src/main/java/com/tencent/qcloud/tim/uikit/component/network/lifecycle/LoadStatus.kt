/*
 * Tracks a load state as LiveData and gives boolean views of the current value. It also gives a
 * one-step undo: setValue records the value in oldValue, temporal shows a value without recording
 * it, and restore returns to the last recorded value.
 */
package com.tencent.qcloud.tim.uikit.component.network.lifecycle

class LoadStatus(value: Values = Values.EMPTY) : SafeLiveData<LoadStatus.Values>(value){

    val success: Boolean get() = value === Values.SUCCESS || value === Values.IN_PROGRESS

    val loading: Boolean get() = value === Values.LOADING

    val error: Boolean get() = value === Values.ERROR

    /**
     * ERROR is not finished. IN_PROGRESS counts as success but not as finished.
     */
    val finished: Boolean get() = value === Values.SUCCESS || value === Values.EMPTY

    val empty: Boolean get() = value === Values.EMPTY

    val noData: Boolean get() = value === Values.EMPTY || value === Values.ERROR

    @JvmField
    var oldValue: Values? = null

    fun restore() {
        this.value = oldValue
    }

    fun temporal(value: Values?) {
        super.setValue(value)
    }

    override fun setValue(value: Values?) {
        super.setValue(value)
        oldValue = value
    }

    enum class Values {
        SUCCESS, LOADING, ERROR, EMPTY, IN_PROGRESS
    }
}
